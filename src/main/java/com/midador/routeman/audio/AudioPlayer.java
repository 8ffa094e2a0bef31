/*
 * Plays one audio source at a time through a MediaPlayer whose operations are queued on the
 * instance's own HandlerThread. play(String) runs on whichever thread calls it. playAndWait,
 * play(File), isPaused and isPlaying post a task and block on a WaitLock, passing any IOException
 * back through a one-element array. pause, resume and stop only post. Each change is sent through
 * the EventDispatcher as a PLAY_STATUSES code, with the client object from the last play.
 */
package com.midador.routeman.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.midador.routeman.callback.EventDispatcher;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.WaitLock;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.IOException;

public class AudioPlayer {

	/**
	 * The constructor extends this, e.g. tag "<Radio>" gives "RouteMan_AudioPlayer-<Radio>".
	 */
	private String TAG = "RouteMan_" + AudioPlayer.class.getSimpleName();

	// for clients: pause, start, stop, complete, error
	public static int[] PLAY_STATUSES = new int[] {
		393252,
		393253,
		393254,
		393255,
		393256,
	};
	
	private EventDispatcher dispatcher = null;
	private MediaPlayer player;
	private Context context = null;
	private final Handler handler;
	private HandlerThread workThread = null;

	private Object extra;	// client data while playing
	private boolean paused = false;

	class PlayerListener implements MediaPlayer.OnCompletionListener , MediaPlayer.OnErrorListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			LogUtil.d(TAG, "onCompletion  mp = " + mp);
			// The completion callback does not run on the work thread, so the events and the
			// paused reset are re-posted to stay in order with the other queued operations;
			// clients always see stopped before completed.
			handler. post (new SafeRunnable() {
				@Override
				public void runSafely() {
					LogUtil.d(TAG, "MediaPlayerListener onCompletion");
					dispatcher.notifyEvent(393254, -1, -1, extra);	// stopped
					dispatcher.notifyEvent(393255, -1, -1, extra);	// completed
					paused = false;
				}
			});
		}

		@Override
		public boolean onError(final MediaPlayer mp, final int what, final int extra) {
			LogUtil.d(TAG, "onError  mp = " + mp + ", what = " + what + ", extra =" + extra);
			// Returning false makes MediaPlayer call onCompletion after an error, so clients see
			// an error as stopped then completed.
			return false; //  true： 异常已处理， 不再执行 onCompletion 回调	
		}
	}
	protected AudioPlayer (String tag, int type) {
		TAG = TAG + "-" + tag;
		dispatcher = new EventDispatcher("" + this);
		player = new MediaPlayer();
		PlayerListener listener = new PlayerListener();
		player.setOnCompletionListener(listener);
		player.setOnErrorListener(listener);
		workThread = new HandlerThread("" + this);
		workThread.start();
		handler = new Handler(workThread.getLooper());
	}

	/**
	 * MediaPlayer.isPlaying throws IllegalStateException in some player states; this logs it and
	 * answers false so queries never fail.
	 */
	private boolean isPlayingSafely() {
		boolean result = false;
		try {
			result = player.isPlaying();
		} catch(Exception e) {
			LogUtil.e(TAG, Log.getStackTraceString(e));
		}
		return result;
	}

	/**
	 * reset puts the player back in the idle state that setDataSource requires; failures are
	 * logged and ignored.
	 */
	private void resetPlayer() {
		try {
			LogUtil.d(TAG, "__resetPlayer reset p = " + player);
			player.reset();
		} catch (Exception e) {
			LogUtil.w(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * Runs play(String) on the work thread and blocks until it has run, rethrowing any IOException
	 * on the caller's thread.
	 */
	public void playAndWait(final String path, final Object extra) throws IOException  {
		final IOException[] locator = new IOException[1];
		
		WaitLock wl = new WaitLock();
		handler.post(new SafeRunnable(wl) {
			@Override
			public void runSafely() {
				try {
					play(path, extra);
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

	public boolean isPaused() {
		final boolean[] locator = new boolean[] {
			false
		};
		
		WaitLock wl = new WaitLock();
		handler.post(new SafeRunnable(wl) {
			@Override
			public void runSafely() {
				boolean isPlaying = isPlayingSafely();
				// True only while the player is not playing and the last change was a pause; play,
				// resume, stop and completion all clear the flag.
				locator[0] = !isPlaying && paused;
			}
		});
		wl.waitFor();
		return locator[0];
	}

	public boolean isPlaying() {
		final boolean[] locator = new boolean[] {
			false
		};
		
		WaitLock wl = new WaitLock();
		handler.post(new SafeRunnable() {
			@Override
			public void runSafely() {
				locator[0] = isPlayingSafely();
				wl.release();
			}
		});
		wl.waitFor();
		return locator[0];
	}

	/**
	 * A pause while nothing plays, or a repeated one, is ignored and sends no event.
	 */
	public void pause() {
		handler.post(new SafeRunnable() {
			@Override
			public void runSafely() {
				LogUtil.d(TAG, "pause paused = " + paused);
				if (paused || !isPlayingSafely()) {
					return;
				}
				player.pause();
				paused = true;
				dispatcher.notifyEvent(393252, -1, -1, extra);	// paused
			}
		});
	}

	public void resume() throws IOException {
		handler.post(new SafeRunnable() {
			@Override
			public void runSafely() {
				LogUtil.d(TAG, "resume");
				player.start();
				paused = false;
				dispatcher.notifyEvent(393253, -1, -1, extra);	// started
			}
		});
	}

	public void stop() {
		handler.post(new SafeRunnable() {
			@Override
			public void runSafely() {
				LogUtil.d(TAG, "stop");
				player.stop();
				paused = false;
				dispatcher.notifyEvent(393254, -1, -1, extra);	// stopped
			}
		});
	}

	protected EventDispatcher getDispatcher() {
		return dispatcher;
	}

	void setSource(MediaPlayer player, String path) throws IOException {
		boolean uriBased  = path != null && path.startsWith("android.resource://");
		if (context == null || !uriBased) {
			File source = new File(path);
			if (!source.exists()) {
				throw new IOException("file not found - " + path);
			} 
			player.setDataSource(path);
		}
		else {
			Uri uri = Uri.parse(path);
			player.setDataSource(context, uri);
		}
	}

	public void play(String path, Object extra) throws IOException {
		LogUtil.d(TAG, "__play:" + path);
		// A paused player counts as not playing, so play from a pause resets it and starts the new
		// source.
		if (isPlayingSafely()) {
			throw new IOException("illegal state : playing");
		}

		this.extra = extra;
		// The order reset, source, stream type, prepare, start follows the MediaPlayer state
		// machine; prepare blocks until the source is ready.
		resetPlayer();
		paused = false;
		setSource(player, path);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.prepare();
		player.start();
		dispatcher.notifyEvent(393253, -1, -1, this.extra);	// started
	}
	
	public Object getExtra() {
		return extra;
	}

	/**
	 * PlaybackController overrides this overload to check the other players and audio focus first.
	 */
	public void play(final File file, final Object extra) throws IOException {
		final IOException[] locator = new IOException[1];
		WaitLock wl = new WaitLock();
		handler.post(new SafeRunnable(wl) {
			@Override
			public void runSafely() {
				try {
					play(file.getAbsolutePath(), extra);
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

	public void setContext(Context context) {
		this.context = context;
	}
}
