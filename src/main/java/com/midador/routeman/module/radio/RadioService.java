/*
 * Plays location-based radio episodes one at a time inside a bound Android service. A
 * TencentLocation is sent as a request through PushServiceHelper. Response event 269 appends
 * episodes to pendingRadios and starts a poll. Each poll message 50, re-armed every 1500 ms, does
 * three things when focus is granted, the controller is idle and the player is neither playing nor
 * paused: it plays the head of downloadedRadios, re-requests episodes when both lists are empty,
 * and starts an async download of the head pending episode, which joins downloadedRadios on
 * success. Playback events from PlaybackController are relayed to guests and stop or restart
 * polling. startRadio must run first to set started and request audio focus.
 */
package com.midador.routeman.module.radio;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.midador.lib.communication.beans.radio.LocationBean;
import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.lib.communication.beans.radio.ReqRadioInfoByLocationRequest;
import com.midador.lib.communication.beans.radio.ReqRadioInfoByLocationResponse;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.routeman.assertive.arch.service.TrebleService;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.audio.AudioPlayer;
import com.midador.routeman.audio.PlaybackController;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.services.oss.WaitLock;
import com.midador.routeman.services.position.LocationClient;
import com.quaneren.utils.log.LogUtil;
import com.tencent.map.geolocation.TencentLocation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RadioService extends  TrebleService {

    /**
     * Returned by onBind so in-process clients can call the public methods of this service
     * directly.
     */
    public class LocalBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    private static final String TAG = "RouteMan_" + RadioService.class.getSimpleName();
    /**
     * Episodes from location responses that are not yet downloaded; consumed from index 0, one per
     * poll tick.
     */
    private List<RadioInfoBean> pendingRadios;
    /**
     * Playback queue, played from index 0; besides downloaded episodes it holds FakeRadioInfoBean
     * entries inserted by playLocalRadio. stopRadio clears it.
     */
    private List<RadioInfoBean> downloadedRadios;
    /**
     * Set true by startRadio on the handler thread and false by stopRadio; audio policy callbacks
     * are handled only while it is true and storyPlaying is false.
     */
    private boolean started = false;
    /**
     * Written only through setStoryPlaying; while true, startPoll and stopPoll return early and
     * guest callbacks go to processStoryPolicyCallback.
     */
    private boolean storyPlaying = false;
    /**
     * Assigned in onCreate; stays null if getRadioPlayer throws, and every method that
     * dereferences it then throws NullPointerException.
     */
    private AudioPlayer player = null;

    public RadioService() {
        super("","");
    }


    /**
     * Starts at most one download per call, so with pending [A, B] tick one starts A and tick two
     * starts B even if A has not finished. The entry is removed before downloading and failure
     * only logs, so a failed episode is dropped rather than retried.
     */
    private void checkAndDownloadPendingRadio() {
        if(pendingRadios.size() == 0) {
            return;
        }
        LogUtil.d(TAG, "__checkAndDownloadPendingRadio mRadioInfoPendingList " + " mRadioInfoPendingList:" + pendingRadios.size() + " , mRadioInfoDownloadedList:" + downloadedRadios.size());
        final RadioInfoBean radioInfo = pendingRadios.remove(0);
        // The string form of this service identifies the caller, as it does for the
        // PushServiceHelper registrations.
        TransferManager.getInstance().downloadAsync(this + "", radioInfo, radioInfo.getOssFileName(), new TransferManager.TransferListener() {
            @Override
            public void OnDownloadFailure(Object source,String remotePath) {
                LogUtil.d(TAG, "__checkAndDownloadPendingRadio OnDownloadFailure - " + remotePath);
            }

            @Override
            public void OnDownloadSuccess(Object source, final String remotePath, final String localPath) {
                // Appending on the handler thread keeps downloadedRadios touched from one thread;
                // the started value given to SafeRunnable is read when this success callback runs,
                // not when the download began.
                RadioService.this.getHandler().post(new SafeRunnable(started) {
                    @Override
                    public void runSafely() {
                        LogUtil.d(TAG, "__checkAndDownloadPendingRadio download success - " + localPath + " AudioFocusGained = " + PlaybackController.self().isFocusGranted());
                        downloadedRadios.add(radioInfo);
                    }
                });
            }
        });
    }

    /**
     * Re-requests episodes only when both queues are empty; with no last location the request is
     * skipped, so the check repeats on later ticks, and a request can go out each tick until a
     * response fills pendingRadios.
     */
    private void checkAndNotifyEmptyRadio() {
        if(pendingRadios.size() == 0 && downloadedRadios.size() == 0) {
            LogUtil.d(TAG, "__checkAndNotifyEmptyRadio PendingList, DownloadedList = " + pendingRadios.size() + "," + downloadedRadios.size());
            sendReqRadioInfoByLocationRequest(LocationClient.self().getLastLocation());
        }
    }

    /**
     * Subscribes only to event 269; it is called from the lifecycle callback registered in
     * onCreate when that callback reports event code -1.
     */
    private void initRadioCallBack() {
        LogUtil.d(TAG, "__initRadioCallBack");
        // 269: REQ_RADIO_INFO_BY_LOCATION_RESPONSE
        PushServiceHelper.sendRequestWithArgs(this + "", new int[] { 269 }, new EventCallback() {
            @Override
            public void onCallback(int eventCode, long arg1, long arg2, Object payload) {
                switch(eventCode) {
                    case 269:
                        processLocationResponse(payload);
                        break;
                }
            }
            // An empty response adds nothing but still calls startPoll, so polling continues
            // either way; startPoll does nothing if a poll message is already queued.
            private void processLocationResponse(Object payload) {
                final ReqRadioInfoByLocationResponse response = (ReqRadioInfoByLocationResponse)payload;
                RadioService.this.getHandler().post(new SafeRunnable(started) {
                    @Override
                    public void runSafely() {
                        LogUtil.d(TAG, "__processREQ_RADIO_INFO_BY_LOCATION_RESPONSE_VALUE: radio size:" + response.getRadioInfoList().size());
                        List<RadioInfoBean> radioInfoList = response.getRadioInfoList();
                        if(radioInfoList.size() > 0) {
                            pendingRadios.addAll(radioInfoList);
                        }
                        // 273 is only a caller tag that startPoll writes to the log.
                        startPoll(273);
                    }
                });
            }


            @Override
            public String getName() {
                return this + " | " + RadioService.this;
            }
        });
    }

    /**
     * Every guard must pass before the head entry is removed: a non-empty queue, focus granted,
     * the controller idle, and a player neither playing nor paused. The entry is removed before
     * playing, so on IOException it is logged and lost.
     */
    private void playDownloadedRadio() {
        LogUtil.d(TAG, "__playDownloadedRadio RadioPlayer.paused = " + this.player.isPaused()
                + ", RadioPlayer.playing = " + this.player.isPlaying() + ", DownloadedList = " + this.downloadedRadios.size()
                + ", isAudioFocusGained = " + PlaybackController.self().isFocusGranted());
        if(downloadedRadios.size() == 0 || player.isPlaying()) {
            return;
        }
        if (!PlaybackController.self().isFocusGranted()) {
            return;
        }
        if(!PlaybackController.self().isIdle()) {
            LogUtil.d(TAG, "__playDownloadedRadio is not playable 475");
            return;
        }
        if(player.isPlaying() || player.isPaused()) {
            LogUtil.d(TAG, "__playDownloadedRadio is not playable 480");
            return;
        }
        RadioInfoBean downloaded = downloadedRadios.remove(0);
        LogUtil.d(TAG, "__playDownloadedRadio downloaded class = " + downloaded.getClass() + " DownloadedList = " + downloadedRadios.size());
        try {
            // Fake entries carry a local file path and go through playAndWait; other entries are
            // resolved through the TransferManager download cache by their OSS file name.
            if(downloaded instanceof FakeRadioInfoBean) {
                playFakeRadio((FakeRadioInfoBean) downloaded);
            } else {
                playRadio(downloaded);
            }
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e) + "\nOssFileName:" + downloaded.getOssFileName());
        } catch (IOException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e) + "\nOssFileName:" + downloaded.getOssFileName());
        }
    }

    /**
     * Body of one poll tick, using the same three gates as playDownloadedRadio, so while focus is
     * missing or the player is busy nothing is downloaded or requested either. Example: an empty
     * download queue with pending [A] plays nothing, sends no request because pending is
     * non-empty, and starts downloading A.
     */
    private void processPollingMessage() {
        boolean isAudioFocusGained = PlaybackController.self().isFocusGranted();
        boolean playable = PlaybackController.self().isIdle();
        boolean radioBusy = this.player.isPlaying() || this.player.isPaused();
        LogUtil.d(TAG, "__processMSG_RADIO_POLLING audiofocus = " + isAudioFocusGained + ", playable = " + playable + ", radioBusy = " + radioBusy);
        if (!isAudioFocusGained) {
            return;
        }
        if(!playable) {
            return;
        }
        if(radioBusy) {
            return;
        }
        try {
            playDownloadedRadio();
            checkAndNotifyEmptyRadio();
            checkAndDownloadPendingRadio();
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }


    }

    /**
     * Resumes only when focus is granted and the player is paused; a playing or stopped player is
     * left alone.
     */
    private void resumeRadio() {
        LogUtil.d(TAG, "__resumeRadio audio focus = " + PlaybackController.self().isFocusGranted());
        if (!PlaybackController.self().isFocusGranted()) {
            return;
        }
        if (player.isPaused()) {
            try {
                player.resume();
            } catch (IOException e) {
                LogUtil.w(TAG, Log.getStackTraceString(e));
            }
            return;
        }

    }

    /**
     * Stops everything. It resets started, stops the player, empties both queues and tells guests
     * 852020 (RADIO_EPISODE_STOP) with a null payload. While storyPlaying, stopPoll returns early,
     * so the poll message survives.
     */
    private void stopRadio() {
        LogUtil.d(TAG,"stopRadio RadioPlayer.isPlaying = " + player.isPlaying());
        stopPoll(452);
        started = false;
        player.stop();
        pendingRadios.clear();
        downloadedRadios.clear();
        notifyGuest(852020, -1, -1, null);
    }

    /**
     * Stops only the player; the queues and polling are untouched, so a later tick can start the
     * next downloaded episode.
     */
    public void stopPlayback() {
        getHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                player.stop();
            }
        });
    }

    /**
     * Runs stopRadio on the handler thread, after any work already queued there.
     */
    public void requestStop() {
        getHandler().post(new SafeRunnable(started) {
            @Override
            public void runSafely() {
                stopRadio();
            }
        });
    }

    /**
     * Names the event codes for log output; unknown codes fall through to the superclass mapping.
     */
    @Override
    public String interpretHostService(int eventCode) {
        switch(eventCode) {
            case 852026:
                return "AUDIO_FOCUS_GAIN";
            case 852027:
                return "AUDIO_FOCUS_LOSS";
            case 852020:
                return "RADIO_EPISODE_STOP";
            case 852017:
                return "RADIO_EPISODE_PAUSE";
            case 852018:
                return "RADIO_EPISODE_RESUME";
            case 852019:
                return "RADIO_EPISODE_START";
            case 458817:
                return "AUDIO_FOCUS_FAILURE";
            case 458818:
                return "NO_RADIO";
        }
        return super.interpretHostService(eventCode);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * The queues must exist before any callback or poll runs, since every path reads them without
     * null checks. The lifecycle callback defers the 269 subscription until event -1 arrives. The
     * guest callback subscribes to seven playback event codes.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "onCreate");
        pendingRadios = new ArrayList<>();
        downloadedRadios = new ArrayList<>();
        try {
            this.player = PlaybackController.self().getRadioPlayer();
        } catch (IOException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
        PushServiceHelper.addLifecycleCallback(this + "", new EventCallback() {
            @Override
            public void onCallback(int eventCode, long arg1, long arg2, Object payload) {
                if (eventCode == -1) {
                    initRadioCallBack();
                }
            }

            @Override
            public String getName() {
                return this + " | " + RadioService.this;
            }
        });
        PlaybackController.self().addGuestCallback(this + "",
                new int[] {
                        852019,
                        852017,
                        852018,
                        852020,
                        852021,
                        852026,
                        852027
                },
                new EventCallback() {
                    @Override
                    public void onCallback(final int eventCode, final long arg1, final long arg2, final Object payload) {
                        // Inside the runnable, storyPlaying takes precedence; audio policy events
                        // are handled only when started is true at the time the runnable runs.
                        RadioService.this.getHandler().post(new SafeRunnable(started | storyPlaying){
                            @Override
                            public void runSafely() {
                                if(storyPlaying) {
                                    processStoryPolicyCallback(eventCode, arg1, arg2, payload);
                                } else {
                                    if(started) {
                                        processAudioPolicyCallback(eventCode, arg1, arg2, payload);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public String getName() {
                        return this + " | " + RadioService.this;
                    }

                });

    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        PushServiceHelper.cancelTrace(this + "");
        super.onDestroy();
    }


    /**
     * A null intent returns 0, the value of Service.START_STICKY_COMPATIBILITY, without reaching
     * the superclass.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent == null) {
            return 0;
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * The line argument is only logged. Removal is skipped while storyPlaying.
     */
    private void stopPoll(int line) {
        LogUtil.d(TAG, "__stopPoll caller = " + line + ", started already? - " + getHandler().hasMessages(50));
        if (storyPlaying) {
            LogUtil.d(TAG, "story is playing, skip stop poll");
            return;
        }
        getHandler().removeMessages(50);
    }

    /**
     * Pauses only a playing player, so a stopped or already paused player is not affected.
     */
    public void pauseRadio() {
        getHandler().post(new SafeRunnable(started) {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "pauseRadio");
                LogUtil.d(TAG, "resumeRadio RadioPlayer.isPlaying = " + player.isPlaying());
                if (!player.isPlaying()) {
                    return;
                }
                player.pause();
            }
        });
    }

    /**
     * Runs on the caller's thread, not the handler. Returns the paused state after toggling: a
     * paused player is resumed and false is returned, unless resume throws, in which case it stays
     * paused and true is returned.
     */
    public boolean resumeOrPauseCurrentRadio() {
        LogUtil.d(TAG, "resumeOrPauseCurrentRadio RadioPlayer.isPaused = " + this.player.isPaused());
        if (this.player.isPaused()) {
            try {
                this.player.resume();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            this.player.pause();
        }
        return player.isPaused();
    }

    /**
     * Resumes only a paused player; IOException from resume is logged.
     */
    public void requestResume() {
        getHandler().post(new SafeRunnable(started) {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "resumeRadio RadioPlayer.isPlaying = " + player.isPlaying());
                if (!player.isPaused()) {
                    return;
                } else {
                    try {
                        player.resume();
                    } catch (IOException e) {
                        LogUtil.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
        });
    }

    /**
     * Blocks the caller on the WaitLock handed to the posted runnable, then rethrows any
     * IOException that the runnable stored in the one-element array. If requestAudioFocus throws,
     * started stays false and no poll is scheduled.
     */
    public void startRadio() throws IOException {
        final IOException[] error = new IOException[] {null};
        WaitLock waitLock = new WaitLock();
        getHandler().post(new SafeRunnable(waitLock) {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "startRadio");
                try {
                    PlaybackController.self().requestAudioFocus(true);
                    started = true;
                    // started is already true here, so the runnable that onLocationUpdate posts
                    // captures true and runs after this one on the handler.
                    onLocationUpdate(LocationClient.self().getLastLocation());
                    startPoll(383);
                } catch (IOException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e));
                    error[0]= e;
                }
            }
        });
        waitLock.waitFor();

        if(error[0] != null) {
            throw error[0];
        }
    }

    /**
     * The hasMessages check keeps at most one poll message queued, so repeated calls from the 269
     * response, focus gain or resume do not multiply ticks. The first tick fires 1500 ms later.
     */
    private void startPoll(int line) {
        LogUtil.d(TAG, "__startPoll caller = " + line + ", started already? - " + getHandler().hasMessages(50));
        if (storyPlaying) {
            LogUtil.d(TAG, "story is playing, skip start poll");
            return;
        }
        if (getHandler().hasMessages(50)) {
            return;
        }
        getHandler().sendMessageDelayed(getHandler().obtainMessage(50), 1500L);
    }

    /**
     * Carries only administrative area names; the latitude and longitude travel separately in a
     * CoordinateBean.
     */
    private LocationBean buildLocationBean(TencentLocation location) {
        LogUtil.d(TAG, "buildLocationBean");
        LocationBean locationBean = new LocationBean();
        locationBean.setCountry(location.getNation());
        locationBean.setProvince(location.getProvince());
        locationBean.setCity(location.getCity());
        locationBean.setDistrict(location.getDistrict());
        return locationBean;
    }


    /**
     * Focus loss and pause pause the player and stop polling; focus gain and resume resume the
     * player and restart polling. An episode stop notifies guests and restarts polling so the next
     * entry can play. An episode start notifies guests and stops polling during playback. For fake
     * entries, start and stop are reported as 458820 and 458819 with the local path. 852021 runs a
     * full stop.
     */
    private void processAudioPolicyCallback(int id, long arg1, long arg2, Object payload) {
        LogUtil.d(TAG, "__processAudioPolicyManagerCallback " + PlaybackController.self().interpretHostService(id));
        switch(id) {
            case 852027:
                player.pause();
                stopPoll(191);
                notifyGuest(852027, -1, -1, payload);
                break;
            case 852026:
                resumeRadio();
                startPoll(181);
                break;
            case 852017:
                player.pause();
                stopPoll(178);
                break;
            case 852018:
                resumeRadio();
                startPoll(185);
                break;
            case 852020:
                if(!(payload instanceof FakeRadioInfoBean)) {
                    notifyGuest(852020, -1, -1, payload);
                } else {
                    notifyGuest(458819, -1, -1, ((FakeRadioInfoBean)payload).getLocalPath());
                }
                startPoll(166);
                break;
            case 852019:
                if(!(payload instanceof FakeRadioInfoBean)) {
                    notifyGuest(852019, -1, -1, payload);
                } else {
                    notifyGuest(458820, -1, -1, ((FakeRadioInfoBean)payload).getLocalPath());
                }
                stopPoll(174);
                break;
            case 852021:
                stopRadio();
                notifyGuest(852021, -1, -1, payload);
                break;
        }
    }

    /**
     * While a story plays, only episode stops of non-fake entries are forwarded; every other event
     * is ignored and polling is not touched.
     */
    private void processStoryPolicyCallback(int id, long arg1, long arg2, Object payload) {
        LogUtil.d(TAG, "__processStoryPolicyManagerCallback ");
        switch(id) {
            case 852020:
                if(!(payload instanceof FakeRadioInfoBean)) {
                    notifyGuest(852020, -1, -1, payload);
                }
                break;
        }
    }

    private RadioInfoBean createFakeRadio(String path) {
        FakeRadioInfoBean fakeRadioInfoBean = new FakeRadioInfoBean();
        fakeRadioInfoBean.setLocalPath(path);
        return fakeRadioInfoBean;
    }

    /**
     * A null location is skipped silently; callers on the poll path retry on the next tick.
     */
    private void sendReqRadioInfoByLocationRequest(TencentLocation tencentLocation) {
        LogUtil.d(TAG, "__sendReqRadioInfoByLocationRequest tencentLocation = " + tencentLocation);
        if(tencentLocation == null) {
            return;
        }
        CoordinateBean coordinateBean = new CoordinateBean(tencentLocation.getLatitude(), tencentLocation.getLongitude());
        LocationBean locationBean = buildLocationBean(tencentLocation);
        PushServiceHelper.sendRequest(new ReqRadioInfoByLocationRequest(null,-1, coordinateBean, locationBean));
    }

    public boolean isStoryPlaying() {
        return this.storyPlaying;
    }

    private void playRadio(RadioInfoBean downloaded) throws IOException {
        LogUtil.d(TAG, " __playRadio downloaded = " + downloaded);
        File toPlay = TransferManager.getInstance().getDownloadedFile(downloaded.getOssFileName());
        LogUtil.d(TAG, " __playRadio about to play " + toPlay);
        this.player.play(toPlay, downloaded);
    }




    /**
     * HIGH puts the entry at the head, so it plays next. Any other priority inserts before the
     * last element: size 3 gives index 2, and size 0 gives index 0. equals compares only value, so
     * any PriorityLevel with value 129 counts as HIGH, and a null priority throws
     * NullPointerException.
     */
    private void playLocalRadio(PriorityLevel priority, String localSaved) {
        LogUtil.d(TAG, "playLocalRadio priority = " + priority + ", path = " + localSaved);
        RadioInfoBean fakeRadioInfoBean = createFakeRadio(localSaved);
        if(priority.equals(PriorityLevel.HIGH)) {
            downloadedRadios.add(0, fakeRadioInfoBean);
        } else {
            int index = Math.max(0, downloadedRadios.size() - 1);
            downloadedRadios.add(index, fakeRadioInfoBean);
        }
    }

    public boolean isRadioPlaying() {
        return player.isPlaying();
    }

    /**
     * Handles only message 50. Re-arming after each tick gives a 1500 ms period; because startPoll
     * returns early while storyPlaying, the poll ends after the current tick in that state.
     */
    @Override
    public void processRequest(Message msg) {
        LogUtil.d(TAG, "processRequest msg = " + messageName(msg.what));
        switch(msg.what) {
            case 50:
                processPollingMessage();
                startPoll(-1);
                break;
        }
    }

    private String messageName(int what) {
        switch(what) {
            case 50:
                return "MSG_RADIO_POLLING";
            default:
                return "unknown " + what;
        }
    }

    /**
     * Posted to the handler so the request is built on the same thread as polling; the started
     * value is read at call time.
     */
    public void onLocationUpdate(final TencentLocation location) {
        getHandler().post(new SafeRunnable(started) {
            @Override
            public void runSafely() {
                sendReqRadioInfoByLocationRequest(location);
            }
        });
    }

    /**
     * Plays the stored local path directly; the entry was already removed from the queue, so an
     * IOException just logs it.
     */
    private void playFakeRadio(FakeRadioInfoBean downloaded) {
        LogUtil.d(TAG, "__playFakeRadio downloaded = " + downloaded);
        String path = downloaded.getLocalPath();
        try {
            LogUtil.d(TAG, "__playFakeRadio path = " + path);
            this.player.playAndWait(path, downloaded);
        } catch (IOException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Posted so that the insertion into downloadedRadios happens on the handler thread, ordered
     * with poll ticks.
     */
    public void requestLocalRadio(final PriorityLevel priority,final String localSaved) {
        getHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                playLocalRadio(priority, localSaved);
            }
        });
    }

    /**
     * Plays immediately from the download cache, bypassing both queues and the focus, idle and
     * busy checks that polling applies.
     */
    public void requestRadio(final RadioInfoBean radioInfo) {
        getHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                try {
                    playRadio(radioInfo);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Written from the caller's thread without posting; the next handler task reads whatever value
     * was last written.
     */
    public void setStoryPlaying(boolean value) {
        this.storyPlaying = value;
    }

    /**
     * Reuses the OSS file name field to hold a local path, and instanceof checks tell these
     * entries apart from downloaded episodes.
     */
    static class FakeRadioInfoBean extends RadioInfoBean {
        void setLocalPath(String path) {
            setOssFileName(path);
        }

        String getLocalPath() {
            return getOssFileName();
        }
    }


    /**
     * Equality compares only value, and the label is ignored. A non-null argument that is not a
     * PriorityLevel throws ClassCastException from the cast.
     */
    public static class PriorityLevel {
        private final int value;
        private final String label;

        public PriorityLevel(int i, String label) {
            this.value = i;
            this.label = label;
        }

        @Override
        public boolean equals(Object obj) {
            if(obj == null) {
                return false;
            }
            return this.value == ((PriorityLevel)obj).value;
        }

        @Override
        public String toString() {
            return label + "(" + value + ")";
        }

        /**
         * Only the numbers 129 and 130 take part in equality, so the labels affect nothing but
         * toString output.
         */
        public static PriorityLevel HIGH = new PriorityLevel(129, "Hight");
        public static PriorityLevel LOW = new PriorityLevel(130, "Low");
    }


}
