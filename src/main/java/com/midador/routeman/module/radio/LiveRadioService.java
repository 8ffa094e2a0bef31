/*
 * Runs the live radio feature as a TrebleService whose state is only read and written on its
 * handler thread. Public methods post work to that handler, and the two getters block until the
 * handler has read the value for them. After creation it waits for a lifecycle event, subscribes
 * to five response types and routes each reply back onto the handler. A successful start reply
 * sets onAir and opens a StreamMuxer, whose callbacks start or stop the recorder and restart the
 * stream. Demand replies fill a capped queue of audience radios, and switching to audience speech
 * feeds a downloaded radio file into the live stream.
 */
package com.midador.routeman.module.radio;

import android.os.Message;
import android.util.Log;

import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.lib.communication.beans.radio.ReqRadioInfoByLocationRequest;
import com.midador.lib.communication.beans.radio.live.DemandLocationRadioRequest;
import com.midador.lib.communication.beans.radio.live.DemandLocationRadioResponse;
import com.midador.lib.communication.beans.radio.live.GetLiveInfoRequest;
import com.midador.lib.communication.beans.radio.live.GetLiveInfoResponse;
import com.midador.lib.communication.beans.radio.live.LiveStreamCloseRequest;
import com.midador.lib.communication.beans.radio.live.LiveStreamCloseResponse;
import com.midador.lib.communication.beans.radio.live.LiveStreamStartRequest;
import com.midador.lib.communication.beans.radio.live.LiveStreamStartResponse;
import com.midador.lib.communication.beans.radio.live.UploadLiveRadioByLocationRequest;
import com.midador.lib.communication.beans.radio.live.UploadLiveRadioByLocationResponse;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.assertive.arch.service.TrebleService;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.stream.HlsPlayerWrapper;
import com.midador.routeman.stream.MuxFileFeeder;
import com.midador.routeman.stream.RecordController;
import com.midador.routeman.stream.StreamMuxer;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.services.oss.WaitLock;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LiveRadioService extends TrebleService {
    /**
     * Log tag; also passed to the base constructor.
     */
    static String TAG = "RouteMan_" + LiveRadioService.class.getSimpleName();

    /**
     * Recorder that writes into broadcastStream; created by the start-recorder callback and
     * stopped and cleared by the stop-recorder callback or by a close request.
     */
    private RecordController speaker = null;
    /**
     * Live output stream; assigned when a start reply reports success and cleared when a close is
     * requested, so null means there is nothing to feed or switch.
     */
    private StreamMuxer broadcastStream = null;
    /**
     * Queue of audience radios waiting to be played; trimmed to 10 after each demand reply, and an
     * entry is removed once its file is fed into the stream. Outside the handler it is only handed
     * out as copies.
     */
    private List<RadioInfoBean> audienceRadioList = new ArrayList<RadioInfoBean>();
    /**
     * Last demand request sent; used to build the fallback location request when a demand reply
     * leaves the queue empty. It stays null until the first demand.
     */
    DemandLocationRadioRequest pendingDemandRequest = null;
    HlsPlayerWrapper hlsPlayer = null;
    /**
     * Set true by a successful start reply, false by a close reply, and overwritten by each
     * live-info reply.
     */
    private boolean onAir;

    /**
     * Gives readable names to the listed message codes; any other code goes to the superclass.
     */
    @Override
    public String interpretHostService(final int what) {
        switch (what) {
            case 327768:
                return "LIVE_STREAM_START_RESPONSE";
            case 327769:
                return "LIVE_STREAM_CLOSE_RESPONSE";
            case 327770:
                return "UPLOAD_LIVE_RADIO_BY_LOCATION_RESPONSE";
            case 327771:
                return "DEMAND_LOCATION_RADIO_RESPONSE";
            case 327772:
                return "REQ_RADIO_INFO_BY_LOCATION_RESPONSE";
            case 327773:
                return "LIVE_INFO_CHANGE_NOTIFY";
            case 327774:
                return "GET_LIVE_INFO_RESPONSE";
            default:
                return super.interpretHostService(what);
        }
    }

    public LiveRadioService() {
        super(TAG, "");
        // The label is this instance's string form, the same string later used as the registrant
        // key for the push and muxer subscriptions.
        setLabel("" + this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration is posted instead of run inline, so it happens on the handler thread like
        // every other state change.
        getHandler().post(new SafeRunnable() {

            @Override
            public void runSafely() {
                registerListeners();
            }

        });
    }

    /**
     * Blocks the caller until the handler thread has made a copy, so the caller gets a snapshot it
     * can change without touching the live queue.
     */
    public List<RadioInfoBean> getAudienceRadioList() {
        final WaitLock waitLock = new WaitLock();
        // One-element arrays let the posted runnable hand a result back, because the anonymous
        // class can only capture final locals; the preset empty list is what the holder starts
        // with.
        final List[] holder = {new ArrayList<RadioInfoBean>()};
        getHandler().post(new SafeRunnable() {

            @Override
            public void runSafely() {
                holder[0] = copyList(audienceRadioList);
                waitLock.release();
            }

        });
        waitLock.waitFor();
        return holder[0];
    }

    /**
     * Reads onAir on the handler thread and blocks until the value is available, in the same way
     * as getAudienceRadioList.
     */
    public boolean isOnAir() {
        final WaitLock waitLock = new WaitLock();
        final boolean[] holder = { false };
        getHandler().post(new SafeRunnable() {

            @Override
            public void runSafely() {
                holder[0] = onAir;
                waitLock.release();
            }

        });
        waitLock.waitFor();
        return holder[0];
    }

    /**
     * obj must be a String path; the cast and player setup both happen on the handler thread.
     */
    public void initHlsPlayerAsync(final Object obj) {
        getHandler().post(new SafeRunnable() {

            @Override
            public void runSafely() {
                String path = (String) obj;
                initHlsPlayer(path);
            }

        });
    }

    /**
     * The reply arrives as push type 283 and is handled by handleGetLiveInfoResponse.
     */
    public void requestLiveInfo() {
        getHandler().post(new SafeRunnable() {

            @Override
            public void runSafely() {
                LogUtil.d(TAG,
                        "__process_GET_LIVE_INFO_REQUEST in");
                GetLiveInfoRequest pbRequest = new GetLiveInfoRequest();
                PushServiceHelper.sendRequest(pbRequest);
                LogUtil.d(
                        TAG,
                        "__process_GET_LIVE_INFO_REQUEST out");
            }

        });
    }

    /**
     * The reply arrives as type 275; broadcasting starts only if that reply reports success.
     */
    public void requestLiveStreamStart() {
        getHandler().post(new SafeRunnable() {

            @Override
            public void runSafely() {
                LogUtil.d(
                        TAG,
                        "__process_LIVE_STREAM_START_REQUEST in");

                LiveStreamStartRequest pbRequest = new LiveStreamStartRequest();
                pbRequest.setUserId(RouteManApplication.getLoginUserId());
                PushServiceHelper.sendRequest(pbRequest);
                LogUtil.d(
                        TAG,
                        "__process_LIVE_STREAM_START_REQUEST out");
            }

        });
    }

    /**
     * Stops the local stream and recorder right away, before the close request is sent; onAir
     * stays unchanged until the close reply (type 277) arrives.
     */
    public void requestLiveStreamClose() {
        getHandler().post(new SafeRunnable() {

            @Override
            public void runSafely() {
                LogUtil.d(TAG,
                        "__process_LIVE_STREAM_CLOSE_REQUEST in");

                if (null != broadcastStream) {
                    broadcastStream.stop();
                    broadcastStream = null;
                }

                if (speaker != null) {
                    speaker.stop();
                    speaker = null;
                }
                LogUtil.d(TAG,
                        "__process_LIVE_STREAM_CLOSE_REQUEST out");

                LiveStreamCloseRequest pbRequest = new LiveStreamCloseRequest();
                pbRequest.setUserId(RouteManApplication.getLoginUserId());
                PushServiceHelper.sendRequest(pbRequest);
            }

        });
    }

    /**
     * obj must be a DemandLocationRadioRequest. It is kept after sending so that an empty reply
     * (type 279) can fall back to a location query.
     */
    public void requestDemandLocationRadio(final Object obj) {
        getHandler().post(new SafeRunnable() {

            @Override
            public void runSafely() {
                LogUtil.d(
                        TAG,
                        "__process_LIVE_STREAM_DEMAND_LOCATION_RADIO_REQUEST in");

                DemandLocationRadioRequest pbRequest = (DemandLocationRadioRequest) obj;
                PushServiceHelper.sendRequest(pbRequest);
                pendingDemandRequest = pbRequest;

                LogUtil.d(
                        TAG,
                        "__process_LIVE_STREAM_DEMAND_LOCATION_RADIO_REQUEST out");
            }

        });
    }

    public void requestReleaseHlsPlayer() {
        getHandler().post(new SafeRunnable() {

            @Override
            public void runSafely() {
                releaseHlsPlayer();
            }

        });
    }

    /**
     * Does nothing when no stream is active.
     */
    public void switchToHostSpeech() {
        getHandler().post(new SafeRunnable() {

            @Override
            public void runSafely() {
                LogUtil.d(
                        TAG,
                        "__process_LIVE_STREAM_SWITCH_TO_HOST_SPEECH in");
                if (broadcastStream != null) {
                    broadcastStream.activatePrimaryAsync();
                }
                LogUtil.d(
                        TAG,
                        "__process_LIVE_STREAM_SWITCH_TO_HOST_SPEECH out");
            }

        });
    }

    /**
     * With a bean, its already downloaded file is fed at once. With null, the first queued radio
     * is downloaded and fed once the download completes. With null and an empty queue, nothing
     * happens.
     */
    public void switchToAudienceSpeech(final Object obj) {
        getHandler().post(new SafeRunnable() {

            @Override
            public void runSafely() {
                RadioInfoBean radioInfo = (RadioInfoBean) obj;
                LogUtil.d(
                        TAG,
                        "__process_LIVE_STREAM_SWITCH_TO_AUDIENCE_SPEECH in radioInfoBean:"
                                + radioInfo);
                if (radioInfo != null) {
                    handleBroadcastRadio(obj);
                } else {
                    if (audienceRadioList.size() > 0) {
                        RadioInfoBean audienceRadio = audienceRadioList.get(0);
                        // The radio stays at the head of the queue until it has been fed, so
                        // calling again before the download finishes picks the same radio again.
                        downloadAndPlayRadio(audienceRadio);
                    } else {
                        LogUtil.d(
                                TAG,
                                "__process_LIVE_STREAM_SWITCH_TO_AUDIENCE_SPEECH have no radio, have to keep silent.");
                    }
                }
                LogUtil.d(
                        TAG,
                        "__process_LIVE_STREAM_SWITCH_TO_AUDIENCE_SPEECH out");
            }

        });
    }

    /**
     * Unlike the other request methods, this sends on the calling thread instead of the handler;
     * the reply comes back as type 281.
     */
    public void uploadLiveRadioByLocation(UploadLiveRadioByLocationRequest pbRequest) {
        PushServiceHelper.sendRequest(pbRequest);
    }

    private void handleGetLiveInfoResponse(Object obj) {
        LogUtil.d(TAG,
                "__process_GET_LIVE_INFO_RESPONSE in");

        GetLiveInfoResponse pbResponse = (GetLiveInfoResponse) obj;
        onAir = pbResponse.isOnAir();
        // onAir is updated before guests are notified, so a guest that calls isOnAir sees the new
        // value.
        notifyGuest(327774, 0L, 0L, obj);

        LogUtil.d(TAG,
                "__process_GET_LIVE_INFO_RESPONSE out");
    }

    /**
     * New radios are appended after the ones already queued before the list is cut to 10, so older
     * entries are kept first. For example, 8 queued plus 5 new makes 13, and the cut keeps all 8
     * old ones and the first 2 new ones.
     */
    private void handleDemandLocationRadioResponse(Object obj) {
        LogUtil.d(TAG,
                "__process_DEMAND_LOCATION_RADIO_RESPONSE in");

        DemandLocationRadioResponse pbResponse = (DemandLocationRadioResponse) obj;

        audienceRadioList.addAll(pbResponse.getRadioInfoList());
        audienceRadioList = limitRadioList(audienceRadioList, 10);

        notifyGuest(327775,
                0L, 0L, copyList(audienceRadioList));

        // fall back
        if (audienceRadioList.size() == 0) {
            // Returns null if no demand request has been sent yet, and in that case no fallback is
            // made.
            ReqRadioInfoByLocationRequest temporarilyRequest = buildLocationRequest(pendingDemandRequest);
            if (temporarilyRequest != null) {
                LogUtil.d(
                        TAG,
                        "__process_DEMAND_LOCATION_RADIO_RESPONSE request (fallback) ephemeral radio");
                handleReqRadioInfoByLocation(temporarilyRequest);
            }
        }

        LogUtil.d(
                TAG,
                "__process_DEMAND_LOCATION_RADIO_RESPONSE out mAudienceRadioList cnt = "
                        + audienceRadioList.size());
    }

    /**
     * Passes the reply to guests unchanged, with no state update.
     */
    private void handleUploadLiveRadioResponse(Object obj) {
        UploadLiveRadioByLocationResponse pbResponse = (UploadLiveRadioByLocationResponse) obj;
        notifyGuest(327770,
                0L, 0L, obj);
    }

    /**
     * obj must be a ReqRadioInfoByLocationRequest; this is reached only from the fallback path.
     */
    private void handleReqRadioInfoByLocation(Object obj) {
        LogUtil.d(
                TAG,
                "__process_REQ_RADIO_INFO_BY_LOCATION_REQUEST in");

        PushServiceHelper.sendRequest((ReqRadioInfoByLocationRequest) obj);

        LogUtil.d(
                TAG,
                "__process_REQ_RADIO_INFO_BY_LOCATION_REQUEST out");
    }

    /**
     * onAir is cleared whatever the reply contains.
     */
    private void handleStreamCloseResponse(Object obj) {
        LiveStreamCloseResponse pbResponse = (LiveStreamCloseResponse) obj;

        onAir = false;
        notifyGuest(327769,
                0L, 0L, obj);
    }

    /**
     * Guests are always notified, but onAir and the broadcast are set up only when the reply flag
     * is SUCCESS.
     */
    private void handleStreamStartResponse(Object obj) {
        LiveStreamStartResponse pbResponse = (LiveStreamStartResponse) obj;

        if (CotteePbEnum.RmessageFlag.SUCCESS.equals(pbResponse.getrMessage().getFlag())) {
            onAir= true;
            startBroadcasting();
        }

        notifyGuest(327768,
                0L, 0L, obj);
    }

    /**
     * Looks up the local copy by its storage file name and feeds it into the current live stream.
     * The radio is removed from the queue, using the bean's equals, and guests get the new queue
     * only if no FileNotFoundException is thrown; otherwise the queue is left as it was.
     */
    private void handleBroadcastRadio(Object obj) {
        RadioInfoBean radioInfoBean = (RadioInfoBean) obj;
        LogUtil.d(
                TAG,
                "__process_BROADCAST_RADIO in radioInfoBean:"
                        + radioInfoBean);
        try {
            File downloadedFile = TransferManager.getInstance()
                    .getDownloadedFile(radioInfoBean.getOssFileName());
            MuxFileFeeder feeder = new MuxFileFeeder(this, broadcastStream);
            feeder.feedFile(downloadedFile);

            audienceRadioList.remove(radioInfoBean);
            notifyGuest(327775,
                    0L, 0L, copyList(audienceRadioList));
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Subscribes only after a lifecycle callback with type -1, using this service's string as the
     * key. Replies for the five types are reposted to the handler so the handle methods run on the
     * same thread as every other state access; any other type is ignored.
     */
    private void registerListeners() {
        PushServiceHelper.addLifecycleCallback("" + this, new EventCallback() {

            @Override
            public void onCallback(int type, long arg1, long arg2, Object obj) {
                if (type == -1) {
                    PushServiceHelper
                            .sendRequestWithArgs("" + LiveRadioService.this,
                                    new int[]{277, 281, 275, 279, 283},
                                    new EventCallback() {

                                        @Override
                                        public String getName() {
                                            return "" + this + " | "
                                                    + LiveRadioService.this;
                                        }

                                        @Override
                                        public void onCallback(final int type,
                                                               final long arg1, final long arg2, final Object obj) {
                                            getHandler().post(
                                                    new SafeRunnable() {

                                                        @Override
                                                        public void runSafely() {
                                                            switch (type) {
                                                                case 275:
                                                                    handleStreamStartResponse(obj);
                                                                    break;
                                                                case 277:
                                                                    handleStreamCloseResponse(obj);
                                                                    break;
                                                                case 279:
                                                                    handleDemandLocationRadioResponse(obj);
                                                                    break;
                                                                case 281:
                                                                    handleUploadLiveRadioResponse(obj);
                                                                    break;
                                                                case 283:
                                                                    handleGetLiveInfoResponse(obj);
                                                                    break;
                                                            }
                                                        }

                                                    });

                                        }

                                    });
                }
            }

            @Override
            public String getName() {
                return null;
            }
        });
    }

    /**
     * Copies at most count leading items into a new list, so the result is not a view backed by
     * the input. A 3-item list with count 10 stays at 3 items.
     */
    private List<RadioInfoBean> limitRadioList(
            List<RadioInfoBean> imageUrlList, int count) {
        return new ArrayList<RadioInfoBean>(imageUrlList.subList(0, Math.min(imageUrlList.size(), count)));
    }

    /**
     * Does nothing when no player exists; otherwise it stops the player and clears the field.
     */
    private void releaseHlsPlayer() {
        LogUtil.d(TAG,
                "__releaseHLSIJKMediaPlayerWrapper in");
        if (hlsPlayer != null) {
            hlsPlayer.stop();
            hlsPlayer = null;
        }
        LogUtil.d(TAG,
                "__releaseHLSIJKMediaPlayerWrapper out");
    }

    /**
     * Any existing player is released first, so only one HLS player is held at a time; an
     * IOException is only logged.
     */
    private void initHlsPlayer(String path) {
        LogUtil.d(TAG,
                "__initHLSIJKMediaPlayerWrapper in");
        releaseHlsPlayer();

        try {
            hlsPlayer = new HlsPlayerWrapper(path, 2500);
            hlsPlayer.start();
        } catch (IOException e) {
            LogUtil.d(TAG, Log.getStackTraceString(e));
        }

        LogUtil.d(TAG,
                "__initHLSIJKMediaPlayerWrapper out");
    }

    /**
     * Does nothing unless a stream is active; IO errors while feeding are logged and not rethrown.
     */
    public void pushLocalFile() {
        LogUtil.d(TAG, "pushLocalFile");
        if (null != broadcastStream) {
            try {
                MuxFileFeeder feeder = new MuxFileFeeder(this, broadcastStream);
                feeder.feedPath("/sdcard/sample.amr");
            } catch (IOException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void processRequest(Message msg) {

    }

    /**
     * A null request gives null. Otherwise the demand's location is reused with a zero coordinate.
     */
    private ReqRadioInfoByLocationRequest buildLocationRequest(
            DemandLocationRadioRequest request) {
        if (request == null) {
            return null;
        } else {
            CoordinateBean coordinateBean = new CoordinateBean(0d, 0d);
            return new ReqRadioInfoByLocationRequest(null,
                    191, coordinateBean,
                    request.getLocation());
        }
    }

    /**
     * Downloads by storage file name under this service's registrant string. Only success leads
     * anywhere: it reposts to the handler and feeds the bean's file. Progress and failure
     * callbacks only log.
     */
    private void downloadAndPlayRadio(final RadioInfoBean bean) {
        final String key = bean.getOssFileName();
        TransferManager.getInstance().downloadAsync(
                "" + LiveRadioService.this, bean, key,
                new TransferManager.TransferListener() {

                    @Override
                    public void OnDownloadSuccess(final Object obj,
                                                  final String persistenceName, final String filename) {
                        getHandler().post(new SafeRunnable() {

                            @Override
                            public void runSafely() {
                                LogUtil.d(TAG,
                                        "OnDownloadSuccess - "
                                                + filename);
                                RadioInfoBean radioInfoBean = (RadioInfoBean) obj;
                                handleBroadcastRadio(radioInfoBean);
                            }

                        });
                    }

                    @Override
                    public void OnDownloadProgress(final Object obj,
                                                   final long current, final long total) {
                        getHandler().post(new SafeRunnable() {

                            @Override
                            public void runSafely() {
                                LogUtil.d(TAG,
                                        "OnDownloadProgress in");
                            }

                        });
                    }

                    @Override
                    public void OnDownloadFailure(final Object obj, final String msg) {
                        getHandler().post(new SafeRunnable() {

                            @Override
                            public void runSafely() {
                                LogUtil.d(TAG,
                                        "OnDownloadFailure in");
                            }

                        });
                    }

                });
    }

    /**
     * Shallow copy: the list is new but the beans are shared with the source.
     */
    private List<RadioInfoBean> copyList(List<RadioInfoBean> srcList) {
        List<RadioInfoBean> newList = new ArrayList<RadioInfoBean>();
        newList.addAll(srcList);
        return newList;
    }

    /**
     * Guest callbacks are added to the new muxer before start is called. A start failure is only
     * logged, and broadcastStream and onAir keep the values already set.
     */
    private void startBroadcasting() {
        LogUtil.d(TAG,
                "__startBroadcasting in");
        broadcastStream = new StreamMuxer("rtmp://stream.example/live/livetest?Expires=1505938092253&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE&playlistName=playlist.m3u8");
        // 524350: start recorder, 524351: stop recorder, 524352: restart stream
        broadcastStream.addGuestCallback("" + this,
                new int[]{
                        524350,
                        524351,
                        524352,
                },
                new EventCallback() {
                    // Recorder changes are posted to the handler so speaker is only touched on
                    // that thread.
                    private void stopRecorder(Object obj) {
                        getHandler().post(new SafeRunnable() {

                            @Override
                            public void runSafely() {
                                if (speaker != null) {
                                    speaker.stop();
                                    speaker = null;
                                }
                            }

                        });
                    }

                    // Waits 5000 ms, then restarts only if broadcastStream is still set, so a
                    // close request in the meantime cancels the restart.
                    private void restartStreamDelayed(Object obj) {
                        getHandler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    if (broadcastStream != null) {
                                        broadcastStream.start();
                                    }
                                } catch (IOException e) {
                                    LogUtil.d(
                                            TAG, Log.getStackTraceString(e));
                                }
                            }

                        }, 5000L);
                    }

                    // The recorder is bound to whatever broadcastStream holds when the posted task
                    // runs.
                    private void startRecorder(Object obj) {
                        getHandler().post(new SafeRunnable() {

                            @Override
                            public void runSafely() {
                                speaker = new RecordController(broadcastStream);
                                speaker.start();
                            }

                        });
                    }

                    @Override
                    public String getName() {
                        return "" + this + " | " + LiveRadioService.this;
                    }

                    @Override
                    public void onCallback(final int type, final long arg1,
                                           final long arg2, final Object obj) {
                        switch (type) {
                            case 524350:
                                startRecorder(obj);
                                break;
                            case 524351:
                                stopRecorder(obj);
                                break;
                            case 524352:
                                restartStreamDelayed(obj);
                                break;
                        }
                    }

                });
        try {
            broadcastStream.start();
        } catch (IOException e) {
            LogUtil.d(TAG, Log.getStackTraceString(e));
            return;
        }
        LogUtil.d(TAG,
                "__startBroadcasting out");
    }

    @Override
    public void onDestroy() {
        LogUtil.d(
                TAG,
                "onDestroy in");
        // The HLS player is released before base teardown; the live stream and recorder are not
        // touched here.
        releaseHlsPlayer();
        super.onDestroy();
        LogUtil.d(TAG,
                "onDestroy out");
    }

}
