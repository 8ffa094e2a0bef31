/*
 * Coordinates one radio AudioPlayer, one voice AudioPlayer and one RecordingSession behind a
 * singleton, together with the music audio focus. Radio play or resume is refused with an
 * IOException while voice plays or the recorder runs, and voice is refused while recording.
 * Starting voice pauses the radio, and starting a recording stops voice and pauses the radio;
 * their ends send notices so the radio can resume. Player events reach EventDispatcher callbacks,
 * are re-posted to workHandler and become notifyGuest codes named by interpretHostService. init
 * must run first, since it creates the work thread, the audio manager, both players and the
 * recorder.
 */
package com.midador.routeman.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.audio2.RecordingSession;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.WaitLock;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.IOException;

public class PlaybackController extends TrebleManager {

	/**
	 * Receives recorder messages; set by attachClientHandler and dropped when a recording ends, so
	 * a client has to attach again for each recording.
	 */
	private static Handler clientHandler;
	private AudioManager audioManager;
	boolean	recording;

	// 0: initial, 11: focus granted, 10: focus lost
	private int focusState = 0;

	private static Handler workHandler;
	private static HandlerThread workThread ;
	
	private static PlaybackController instance;
	private String TAG = "RouteMan_" + PlaybackController.class.getSimpleName();
	private static RecordingSession recorder;
	private static AudioPlayer radioPlayer;
	private static AudioPlayer voicePlayer;
	private static Handler recorderHandler;

	/**
	 * Set when focus is granted and cleared by abandonMusicAudioFocus or a refused request; while
	 * it is set, requestAudioFocusLocked(false) does not ask again.
	 */
	AudioFocusListener musicFocusListener = null;

	// set when a voice starts while focus is already held; the radio state is restored when it ends
	private boolean voicePendingRestore = false;
	
	class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
		@Override
        public void onAudioFocusChange(int focusChange) {
            switch(focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS:
                LogUtil.d(TAG, "MusicFocusChangeListener - onAudioFocusChange AudioManager.AUDIOFOCUS_LOSSxxxx focusChange = " + focusChange);
		        // A loss leaves musicFocusListener set, so later radio requests return early, and
		        // focusState goes back to 11 only through AUDIOFOCUS_GAIN below.
		        synchronized (PlaybackController.this) {
	            	setFocusLost();
		        }
                // pauseAll only queues the pauses on workHandler, so the loss notice may reach
                // guests before the players have paused.
                pauseAll();
                notifyGuest(852027, -1, -1, null);	// MUSIC_FOCUS_LOSS
                break ;
                
            case AudioManager.AUDIOFOCUS_GAIN:
            	LogUtil.d(TAG, "MusicFocusChangeListener - onAudioFocusChange AudioManager.AUDIOFOCUS_GAIN");
                synchronized (PlaybackController.this) {
                	setFocusGranted();
                }
                notifyGuest(852026, -1, -1, null);	// MUSIC_FOCUS_GAIN
                break ;
                
            default:
        		LogUtil.e(TAG, "MusicFocusChangeListener - onAudioFocusChange unknown code = " + focusChange);
                break ;
            }
        }
    }
	 
	/**
	 * Passes no host and an empty name to TrebleManager; context is only set later, by init.
	 */
	public PlaybackController() {
		super(null, "");		
	}

	/**
	 * Resumes voice if it was left paused, otherwise the radio if paused. Both calls go through
	 * the overridden resume methods, so a refused resume is only logged; the radio resume notice
	 * is sent in every case. storeStateOnRecord stops voice rather than pausing it, so voice
	 * resumes here only if it had been paused before the recording.
	 */
	private void restoreStateOnRecord() {
		LogUtil.d(TAG, "__restoreStateOnRecord VoicePlaying = " + voicePlayer.isPlaying() + ", RadioPlaying = " + radioPlayer.isPlaying());

		if (voicePlayer.isPaused()) {
			try {
				voicePlayer.resume();
			} catch (IOException e) {
				LogUtil.e(TAG, Log.getStackTraceString(e));
			}
			notifyGuest(852014, -1, -1, voicePlayer.getExtra());	// VOICE_EPISODE_RESUME
		}
		else if (radioPlayer.isPaused()) {
			try {
				radioPlayer.resume();
			} catch (IOException e) {
				LogUtil.e(TAG, Log.getStackTraceString(e));
			}
		}
		notifyGuest(852018, -1, -1, radioPlayer.getExtra());	// RADIO_EPISODE_RESUME
	}

	/**
	 * Recording start runs storeStateOnRecord and recording end runs restoreStateOnRecord. The start
	 * is stored only through the startRecording override; the end through the stop/cancel overrides
	 * and again through commands 2001-2003 posted to recorderHandler. Command 2000 is the recording
	 * time, which may come once more after the end, so it only goes to the client.
	 */
	private RecordingSession initRecorder() {
		LogUtil.d(TAG, "__intiRecorder");
		
		// new Handler() binds to the looper of the thread that calls init, so init needs a thread
		// with a Looper, and these messages are handled on it.
		recorderHandler = new Handler() {
			@Override
            public void handleMessage(Message msg) {
				int cmd = msg.getData().getInt("cmd");
				switch (cmd) {
				case 2001:		// recording ended
				case 2002:
				case 2003:
					recording = false;
					restoreStateOnRecord();
					// The client gets the end message here and is then detached, so the forwarding
					// below skips it.
					if (clientHandler != null) {
						clientHandler.handleMessage(msg);
					}
					clientHandler = null;
					break;
				default:
					break;
				}
				
				// Other commands, such as the recording time, are forwarded only while a client is
				// attached.
				if (clientHandler != null) {
					clientHandler.handleMessage(msg);
				}
				super.handleMessage(msg);
			}
		};
		
		recorder = new RecordingSession(context, recorderHandler) {
			@Override
			public void cancelRecording() {
				recording = false;
				super.cancelRecording();
				restoreStateOnRecord();
			}
			
			@Override
			public boolean startRecording() {
				recording = true;
				storeStateOnRecord();
				return super.startRecording();
			}
			
			@Override
			public void stopRecording() {
				recording = false;
				super.stopRecording();
				restoreStateOnRecord();
			}
		};
		return recorder;
	}
	
	private AudioPlayer initRadioPlayer() {
		LogUtil.d(TAG, "__initRadioPlayer");
		
		// Radio play and resume first refuse if voice or recording is active, then take focus
		// without dropping focus already held, then run on the player's own thread.
		AudioPlayer player = new AudioPlayer("<Radio>", AudioManager.STREAM_MUSIC) {
			@Override
			public void play(File file, Object extra) throws IOException {
				ensurePlayersIdle();  
				requestAudioFocusLocked(false);
				super.play(file, extra);
			}
			@Override
			public void resume() throws IOException {
				ensurePlayersIdle();
				requestAudioFocusLocked(false);
				super.resume();
			}
		};
		player.setContext(getContext());

		player.getDispatcher().addCallbacksForEvents("radio | " + this, AudioPlayer.PLAY_STATUSES, new EventCallback(){
			@Override
			public String getName() {
				return this + " | " + PlaybackController.this;
			}
			
			@Override
			public void onCallback(final int eventId, long param1, long param2, Object data) {
				// Moving the callback onto workHandler keeps the notices in order with other
				// controller work. Completed has no case because completion already sends stopped
				// first; an error is reported as a stop with 225 as the first parameter.
				workHandler.post(new SafeRunnable() {
					@Override
					public void runSafely() {
						switch(eventId) {
						case 393252:
							LogUtil.d(TAG, "__initRadioPlayer PLAY_STATUS_PAUSE");
							notifyGuest(852017, -1, -1, radioPlayer.getExtra());	// RADIO_EPISODE_PAUSE
							break;
						case 393253:
							LogUtil.d(TAG, "__initRadioPlayer PLAY_STATUS_START");
							notifyGuest(852019, - 1, -1, radioPlayer.getExtra());	// RADIO_EPISODE_START
							break;
						case 393254:
							LogUtil.d(TAG, "__initRadioPlayer PLAY_STATUS_STOP");
							notifyGuest(852020, -1, -1, radioPlayer.getExtra());	// RADIO_EPISODE_STOP
							break;
						case 393256:
							LogUtil.d(TAG, "__initRadioPlayer ERROR");
							notifyGuest(852020, 225, -1, radioPlayer.getExtra());	// RADIO_EPISODE_STOP
							break;
						default:
							break;
						}
					}
				});
			}
		});
		return player;
	}

	private void checkRecorderIdle() throws IOException {
		if (recorder.isRecording()) {
			throw new IOException("recorder is in progress.");
		}
	}

	private void setFocusGranted() {
		focusState = 11;
	}

	private void setFocusLost() {
		focusState = 10;
	}

	/**
	 * Throws instead of returning false so the overriding play or resume stops before requesting
	 * focus.
	 */
	private void ensurePlayersIdle() throws IOException {
		if (voicePlayer.isPlaying()) {
			throw new IOException("voice is in progress.");
		}
		if (recorder.isRecording()) {
			throw new IOException("recorder is in progress.");
		}
	}

	private AudioPlayer initVoicePlayer() {
		LogUtil.d(TAG, "__initVoicePlayer");
		
		AudioPlayer player = new AudioPlayer("<VOICE>", AudioManager.STREAM_MUSIC) {
			@Override
			public void play(File file, Object extra) throws IOException {
				checkRecorderIdle();
				// With focus already held, the radio is paused and voicePendingRestore is set once
				// play returns, so the voice end sends a radio resume. Otherwise the held focus is
				// dropped and requested again, and the voice end abandons focus and sends
				// RADIO_SHUTDOWN.
				if (focusState == 11) {
					storeStateOnVoiceStart();
					super.play(file, extra);
					voicePendingRestore = true;
				}
				else {
					storeStateOnVoiceStart();
					requestAudioFocusLocked(true);
					super.play(file, extra);
				}
			}
			
			@Override
			public void resume() throws IOException {
				checkRecorderIdle();
				if (focusState == 11) {
					storeStateOnVoiceStart();
					super.resume();
					voicePendingRestore = true;
				}
				else {
					storeStateOnVoiceStart();
					requestAudioFocusLocked(true);
					super.resume();
				}
			}
		};
		player.getDispatcher().addCallbacksForEvents("voice | " + this, AudioPlayer.PLAY_STATUSES, new EventCallback() {
			@Override
			public String getName() {
				return this + " | " + PlaybackController.this;
			}

			@Override
			public void onCallback(final int eventId, long param1, long param2, Object data) {
				workHandler.post(new SafeRunnable() {
					@Override
					public void runSafely() {
						switch(eventId) {
						case 393252:	// paused
						case 393254:	// stopped
						case 393256:	// error
	                        // Example: the radio holds focus (focusState 11) and a voice plays to
	                        // its end. AudioPlayer sends stopped then completed; stopped arrives
	                        // here with voicePendingRestore true, so the flag is cleared and
	                        // RADIO_EPISODE_RESUME goes out, then completed sends
	                        // VOICE_EPISODE_END. A voice pause also lands here, so pauseAll ends a
	                        // voice the same way.
	                        notifyGuest(852015, 348, -1, voicePlayer.getExtra());	// VOICE_EPISODE_STOP
							
	                        if (voicePendingRestore) {
	                        	voicePendingRestore = false;
	                        	restoreStateOnVoiceEnd();
	                        }
	                        else {
	                        	abandonMusicAudioFocus(428);
								notifyGuest(852021, -1, -1, radioPlayer.getExtra());	// RADIO_SHUTDOWN
	                        }
	                        break;
	                    case 393253:	// started
							// This is a second run of storeStateOnVoiceStart, after the one in the
							// play or resume override.
							storeStateOnVoiceStart();
	                        break;
	                    case 393255:	// completed
	                        notifyGuest(852016, -1, -1, voicePlayer.getExtra());	// VOICE_EPISODE_END
	                        break;
	                    default:
	                        break;
						}
					}
				});
			}
		});
		return player;
	}

	/**
	 * Lazily creates the single instance under the class lock; it cannot be used until init has
	 * been called.
	 */
	public static PlaybackController self() {
        synchronized (PlaybackController.class) {
            synchronized (PlaybackController.class) {
                if (instance == null) {
                    instance = new PlaybackController();
                }
            }
            return instance;
        }
	}

	/**
	 * Pauses the radio only if it is playing, yet sends both notices every time.
	 */
	private void storeStateOnVoiceStart() {
		LogUtil.d(TAG, "__storeStateOnVoiceStart RadioPlaying = " + radioPlayer.isPlaying());

		if (radioPlayer.isPlaying()) {
			radioPlayer.pause();
		}
		notifyGuest(852017, -1, -1, radioPlayer.getExtra());	// RADIO_EPISODE_PAUSE
		notifyGuest(852012, -1, -1, voicePlayer.getExtra());	// VOICE_EPISODE_START
	}

	private void restoreStateOnVoiceEnd() {
		LogUtil.d(TAG, "__restoreStateOnVoiceEnd Radio.Playing = " +  radioPlayer.isPlaying() + ", Radio.Paused = " + radioPlayer.isPaused() + ", Voice.Playing" + voicePlayer.isPlaying() + ", Voice.Paused = " + voicePlayer.isPaused());
		// RadioService resumes the radio on this notice, and only while the focus is held.
		notifyGuest(852018, -1, -1, radioPlayer.getExtra());	// RADIO_EPISODE_RESUME
	}

	private void initAudioManager() {
		audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Names this class's notice codes for logging; any other code goes to TrebleManager.
	 */
	@Override
	public String interpretHostService(int s)
	{
		switch (s) {
		case 852012:
			return "VOICE_EPISODE_START";
		case 852013:
			return "VOICE_EPISODE_PAUSE";
		case 852014:
			return "VOICE_EPISODE_RESUME";
		case 852015:
			return "VOICE_EPISODE_STOP";
		case 852016:
			return "VOICE_EPISODE_END";
		case 852017:
			return "RADIO_EPISODE_PAUSE";
		case 852018:
			return "RADIO_EPISODE_RESUME";
		case 852019:
			return "RADIO_EPISODE_START";
		case 852020:
			return "RADIO_EPISODE_STOP";
		case 852021:
			return "RADIO_SHUTDOWN";
		case 852022:
			return "LIVERADIO_EPISODE_RESUME";
		case 852023:
			return "LIVERADIO_EPISODE_STOP";
		case 852024:
			return "RECORD_START";
		case 852025:
			return "RECORD_STOP";
		case 852026:
			return "MUSIC_FOCUS_GAIN";
		case 852027:
			return "MUSIC_FOCUS_LOSS";
		}
		return super.interpretHostService(s); 
	}
	
	private void storeStateOnRecord() {
		LogUtil.d(TAG, "__storeStateOnRecord VoicePlaying = " + voicePlayer.isPlaying() + ", RadioPlaying = "  + radioPlayer.isPlaying());
		// Voice is stopped, not paused, which clears its paused flag; the stop also fires the
		// voice callback, which may abandon focus.
		if (voicePlayer.isPlaying()) {
			voicePlayer.stop();
		}
		notifyGuest(852015, -1, -1, voicePlayer.getExtra());	// VOICE_EPISODE_STOP
        
		if (radioPlayer.isPlaying()) {
			radioPlayer.pause();
		}
		notifyGuest(852017, -1, -1, radioPlayer.getExtra());	// RADIO_EPISODE_PAUSE
	}

	/**
	 * Reads focusState on workHandler and blocks the caller until the answer is stored.
	 */
	public boolean isFocusGranted() {
		final boolean[] locator = new boolean[] {
			false
		};
		WaitLock wl = new WaitLock();
		workHandler.post(new SafeRunnable(wl) {
			@Override
			public void runSafely() {
				locator[0] = (focusState == 11);
			}
		});
		wl.waitFor();
		return locator[0];
	}
	
	public boolean isIdle() {
		final boolean[] locator = new boolean[] {
			false
		};
		WaitLock wl = new WaitLock();
		workHandler.post(new SafeRunnable(wl) {
			@Override
			public void runSafely() {
				// Radio playback does not count against idleness; only voice and recording do.
				locator[0] = !voicePlayer.isPlaying() && !recorder.isRecording();
			}
		});
		wl.waitFor();
		return locator[0];		
	}

	public void pauseAll() {
		workHandler.post(new SafeRunnable() {
			@Override
			public void runSafely() {
				LogUtil.d(TAG, "pause");
				if (radioPlayer.isPlaying()){
					radioPlayer.pause();
				}
				if (voicePlayer.isPlaying()) {
					voicePlayer.pause();
				}
			}
		});
	}

	/**
	 * voiceFocus true drops any held focus and requests it again, so the new listener receives
	 * later changes; false keeps a held focus and returns early. A refused request clears the
	 * listener and throws, leaving focusState unchanged.
	 */
	private void requestAudioFocusLocked(boolean voiceFocus) throws IOException {
		LogUtil.d(TAG, "__requestAudioFocus mAPMMusicFocusChangeListener = " + musicFocusListener + ", force = " + voiceFocus);

        if (voiceFocus) {
        	abandonMusicAudioFocus(292);	// kick off the previous focus listener
        }

		if (musicFocusListener != null) {
			return;
			
		}

		musicFocusListener = new AudioFocusListener();
		int result = audioManager.requestAudioFocus(musicFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		
		if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != result) {
			musicFocusListener = null;
			throw new IOException("could not get audio focus");
		}

		setFocusGranted();
		LogUtil.d(TAG, "__requestAudioFocus exit");
	}
	
	public RecordingSession attachClientHandler(final Handler handler) throws IOException {
		WaitLock wl = new WaitLock();
		workHandler.post(new SafeRunnable(wl) {
			@Override
			public void runSafely() {
				clientHandler = handler;
			}
		});
		wl.waitFor();
		return recorder;
	}

	public AudioPlayer getRadioPlayer() throws IOException {
		WaitLock wl = new WaitLock();
		// The logging task works as a barrier: the player is returned only after tasks queued
		// earlier on workHandler have run.
		workHandler.post(new SafeRunnable(wl) {
			@Override
			public void runSafely() {
				LogUtil.d(TAG, "getRadioPlayer");
			}
		});
		wl.waitFor();
		return radioPlayer;
	}
	
    private void abandonMusicAudioFocus(int caller)
    {
        LogUtil.d(TAG, "__abandonMusicAudioFocus mAPMMusicFocusChangeListener = " + musicFocusListener  + ", caller = " + caller); 
        
    	// The int argument is only logged, to tell the call sites apart. Whatever
    	// abandonAudioFocus returns, the listener is dropped and focus is marked lost.
    	if (musicFocusListener == null) {
    		return ;
    	}

    	int result =  audioManager.abandonAudioFocus(musicFocusListener);
    	LogUtil.d(TAG, "__abandonMusicAudioFocus result = " + result + ", AUDIOFOCUS_REQUEST_FAILED = " + AudioManager.AUDIOFOCUS_REQUEST_FAILED + ", AUDIOFOCUS_REQUEST_GRANTED = " + AudioManager.AUDIOFOCUS_REQUEST_GRANTED);

    	if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
    		LogUtil.e(TAG, "__abandonMusicAudioFocus failed mAPMMusicFocusChangeListener = " + musicFocusListener);
    	}

    	musicFocusListener = null;
    	setFocusLost();
  	}
	
	public AudioPlayer getVoicePlayer() throws IOException {
		WaitLock wl = new WaitLock();
		// The task is empty; it is posted only so the return waits for earlier workHandler work.
		workHandler.post(new SafeRunnable(wl) {
			@Override
			public void runSafely() {
			}
		});
		wl.waitFor();
		return voicePlayer;
	}
	
	public void init(Context context) {
		LogUtil.d(TAG, "init context = " + context);
		this.context = context;
		initAudioManager();
		// The audio manager and workHandler must exist before the players, because their overrides
		// request focus and their callbacks post to workHandler.
		workThread = new HandlerThread("" + PlaybackController.class); 
		workThread.start();
		workHandler = new Handler(workThread.getLooper());

		radioPlayer = initRadioPlayer();
		voicePlayer = initVoicePlayer();
		recorder = initRecorder();
	}
	

	// voiceFocus: true abandons the currently held focus before requesting it again
	public void requestAudioFocus(final boolean voiceFocus) throws IOException {
		WaitLock wl = new WaitLock();
		final IOException[] locator = new IOException[1];
		// Runs the focus request on workHandler and rethrows its IOException on the caller's
		// thread.
		workHandler.post(new SafeRunnable(wl) {
			@Override
			public void runSafely() {
				try {
					requestAudioFocusLocked(voiceFocus);
				} catch (IOException e) {
					locator[0] = e;
				}
			}
		});
		wl.waitFor();
		if (locator[0] != null) {
			throw locator[0];
		}
	}
}
