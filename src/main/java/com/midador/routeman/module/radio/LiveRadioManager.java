/*
 * Gives the app one shared front end to LiveRadioService. Each public call returns at once unless
 * BuildFlags.DEBUG is set; otherwise it is posted to the service handler, which calls into the
 * bound service. connectToHost binds the service. When the binder arrives, the handler stores the
 * service, fetches the RadioManager singleton, registers callbacks for the live command codes, and
 * signals readiness to guests with command -1. Live-info events pass through liveCallback, which
 * stops ordinary radio while the stream is on air and then relays the event. isReady,
 * isLiveRadioReady and getRadioList block the caller until the handler has read the service state.
 */
package com.midador.routeman.module.radio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import com.midador.lib.communication.beans.notify.LiveInfoChangeNotify;
import com.midador.lib.communication.beans.radio.LocationBean;
import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.lib.communication.beans.radio.live.DemandLocationRadioRequest;
import com.midador.lib.communication.beans.radio.live.GetLiveInfoResponse;
import com.midador.lib.communication.beans.radio.live.UploadLiveRadioByLocationRequest;
import com.midador.routeman.BuildFlags;
import com.midador.routeman.assertive.arch.service.TrebleService;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.callback.GuestCallbackRelay;
import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.WaitLock;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LiveRadioManager
        extends TrebleManager {

    private static final String LOG_TAG = "RouteMan_" + LiveRadioManager.class.getSimpleName();
    /**
     * Created lazily by self() and shared by every caller.
     */
    private static LiveRadioManager instance = null;

    /**
     * Static, so it is shared by every instance. It is written only on the service handler, on
     * connect and on disconnect, and stays null until the binder arrives; isReady reports exactly
     * this null check.
     */
    private static LiveRadioService liveRadioService = null;

    /**
     * Set to the RadioManager singleton on connect, before the callbacks are registered;
     * processLiveRadioOn uses it to stop ordinary radio.
     */
    private RadioManager radioManager = null;

    /**
     * The guest name passed to TrebleManager is empty, and self() passes a null context, so
     * binding goes through the application context instead.
     */
    public LiveRadioManager(Context c) {
        super(c, "");
    }

    // -- System

    private boolean isLiveStreamBuild() {
        // Gates every public entry point. When it is false, the one-way calls only log, isReady
        // and isLiveRadioReady return false, getRadioList returns an empty list, and the service
        // is never bound.
        return BuildFlags.DEBUG;
    }

    /**
     * Runs on the handler right after the binder is stored, so liveRadioService is non-null here.
     * Both registrations use this object's string form as the guest key. The plain response codes
     * (start, close, upload-by-location, demand-location, radio-info-by-location, plus 327775,
     * which interpretHostService leaves to the superclass) go straight to guests through the
     * relay. The live-info notify and the get-info response go through liveCallback instead.
     */
    private void registerLiveCallbacks() {

        // The key here is the same string that disconnectFromHost passes to removeGuest.
        notifyListener = new GuestCallbackRelay("" + this, this);
        liveRadioService.addGuestCallbacks(
                "" + this,
                new int[] {
                        327769,
                        327770,
                        327768,
                        327771,
                        327772,
                        327775
                },
                notifyListener
        );

        // Both codes registered for this callback carry an on-air flag and an HLS URI. For any
        // other code, onAir stays false and the off branch runs.
        liveCallback = new EventCallback() {
            @Override
            public String getName() {
                return this + "|" + LiveRadioManager.this;
            }

            @Override
            public void onCallback(int commandId, long arg1, long arg2, Object payload) {
                boolean onAir = false;
                String hlsUri = "";
                
                if ( commandId == 327773 ) { // LIVE_INFO_CHANGE_NOTIFY
                    LiveInfoChangeNotify liveInfoChangeNotify = (LiveInfoChangeNotify) payload;
                    onAir = liveInfoChangeNotify.isOnAir();
                    hlsUri = liveInfoChangeNotify.getHlsUri();
                } else if ( commandId == 327774 ) { // GET_LIVE_INFO_RESPONSE
                    GetLiveInfoResponse getLiveInfoResponse = (GetLiveInfoResponse) payload;
                    onAir = getLiveInfoResponse.isOnAir();
                    hlsUri = getLiveInfoResponse.getHlsUri();
                }

                // When on air, ordinary radio playback is stopped through RadioManager; the off
                // branch only logs. In either case the event is then forwarded unchanged to
                // guests.
                if ( onAir ) {
                    processLiveRadioOn(hlsUri);
                } else {
                    processLiveRadioOff();
                }
                notifyGuest(commandId, arg1, arg2, payload);
            }
        };

        liveRadioService.addGuestCallbacks(
                "" + this,
                new int[] {
                        327774,
                        327773
                },
                liveCallback
        );

    }

    /**
     * Set by registerLiveCallbacks on each connect; null before the first connect.
     */
    EventCallback liveCallback= null;

    GuestCallbackRelay notifyListener= null;

    // -- Life-cycle

    private ServiceConnection serviceConnection = new ServiceConnection() {

        // Android calls this on the main thread. The work is reposted to the service handler so
        // that liveRadioService and the callbacks are touched only there. Only a
        // TrebleService.LocalBinder is accepted; any other binder is logged and the manager stays
        // not ready.
        @Override
        public void onServiceConnected(ComponentName componentName, final IBinder binder) {

            getServiceHandler().post(new SafeRunnable() {
                @Override
                public void runSafely() {

                    if ( binder instanceof TrebleService.LocalBinder ) {
                        liveRadioService = (LiveRadioService) ((TrebleService.LocalBinder)binder).getService();
                        radioManager = RadioManager.self();
                        registerLiveCallbacks();
                        // Command -1 with no payload is the readiness signal. addReadyCallback
                        // sends the same signal to guests that register after the connection is
                        // made.
                        notifyGuest(-1, -1L, -1L, null);
                    } else {
                        LogUtil.w(LOG_TAG,
                                "onServiceConnected " + binder + ", name = " + componentName + " (" + binder.getClass() + ") unresolved service binder"
                        );
                    }

                }
            });
        }

        // Only the service reference is cleared, on the handler thread, so isReady reports false
        // afterwards. The guest registrations are left untouched.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            getServiceHandler().post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    liveRadioService = null;
                }
            });
        }
    };

    /**
     * Read and written only on the handler. connectToHost sets it after issuing bindService so
     * that a repeated call does not bind a second time.
     */
    boolean bindInProgress = false;

    // public interface

    public static LiveRadioManager self() {
        // Lazily creates the shared instance with a null context under the class lock, so
        // concurrent first calls receive the same object.
        synchronized (LiveRadioManager.class) {
            synchronized ( LiveRadioManager.class ) {
                if ( instance == null ) {
                    instance = new LiveRadioManager(null);
                }
            }
        return instance;
        }
    }

    // -- implemented

    @Override
    public void addReadyCallback(final String traceId, final EventCallback callback) {
        // Registration happens on the handler. If the service is already bound, readiness (command
        // -1) is sent at once, because the connect-time signal has already gone out.
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (79)"); return; }
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LiveRadioManager.super.addReadyCallback(traceId, callback);
                if ( liveRadioService != null ) {
                    notifyGuest(-1, -1L, -1L, null);
                }
            }
        });
    }

    @Override
    public void connectToHost() {
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (79)"); return; }

        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                // Both checks run on the handler, so they see the state left by the connect and
                // disconnect callbacks.
                if ( bindInProgress ) { LogUtil.d(LOG_TAG, " connectToHost bind in progress"); return; }
                if ( liveRadioService != null ) { LogUtil.d(LOG_TAG, " connectToHost already bound"); return; }
                // Binds through the application context rather than the constructor's context,
                // which self() leaves null.
                Intent i = new Intent(RouteManApplication.getAppContext(), LiveRadioService.class);
                RouteManApplication.getAppContext().bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
                bindInProgress = true;
            }
        });
    }

    @Override
    public void disconnectFromHost() {
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (96)"); return; }
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                // Removes this manager's guest registrations under the key used in
                // registerLiveCallbacks. The binding itself and liveRadioService are left in
                // place.
                liveRadioService.removeGuest("" + LiveRadioManager.this);
            }
        });
    }

    @Override
    public String interpretHostService(int command) {
        // Turns the live command codes into readable names. Any other code, including 327775, is
        // named by TrebleManager.
        String result= "";

        switch ( command ) {

            case 327768:
                result= "LIVE_STREAM_START_RESPONSE"; break;
            case 327769:
                result= "LIVE_STREAM_CLOSE_RESPONSE"; break;
            case 327770:
                result= "UPLOAD_LIVE_RADIO_BY_LOCATION_RESPONSE"; break;
            case 327771:
                result= "DEMAND_LOCATION_RADIO_RESPONSE"; break;
            case 327772:
                 result= "REQ_RADIO_INFO_BY_LOCATION_RESPONSE"; break;
            case 327773:
                 result= "LIVE_INFO_CHANGE_NOTIFY"; break;
            case 327774:
                 result= "GET_LIVE_INFO_RESPONSE"; break;

        default:
            result= super.interpretHostService(command);
        }
        return result;
    }

    @Override
    public boolean isReady() {
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (79)"); return false; }
        // The null check runs on the handler thread. The caller blocks on the WaitLock until
        // runSafely releases it, so the answer reflects the handler-side state.
        WaitLock w= new WaitLock();
        final boolean[] result= new boolean[] { false };
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                result[0]= liveRadioService != null;
                w.release();
            }
        });
        w.waitFor();
        return result[0];
    }

    @Override
    public void processRequest(Message msg) {
        // Messages are ignored here; live actions go through the typed methods of this class.
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (173)"); return; }

    }

    private void processLiveRadioOff() {
        LogUtil.d(LOG_TAG, "__processLiveRadioOff in");

        LogUtil.d(LOG_TAG, "__processLiveRadioOff out");
    }

    private void processLiveRadioOn(String hlsUri) {
        LogUtil.d(LOG_TAG, "__processLiveRadioOn in");

        // radioManager is set before liveCallback is registered, so it is non-null whenever this
        // runs from that callback.
        radioManager.stopRadio();

        LogUtil.d(LOG_TAG, "__processLiveRadioOn out");
    }

    // -- Events

    public void startLive() {
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (252)"); return; }
        // Like the other one-way calls below, this only queues work on the handler and returns.
        // The service's answer arrives later as LIVE_STREAM_START_RESPONSE through the relay
        // registered on connect.
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                liveRadioService.requestLiveStreamStart();
            }
        });
    }

    public void stopLive() {
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (244)"); return; }
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                // The matching answer is LIVE_STREAM_CLOSE_RESPONSE, delivered through the same
                // relay.
                liveRadioService.requestLiveStreamClose();
            }
        });
    }
    /**
     * Same wait pattern as isReady. It reports the service's on-air state once the handler has
     * read it, or false when the read fails, as before the service is bound.
     */
    public boolean isLiveRadioReady() throws IOException {
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (65)"); return false; }
        final boolean[] res= { false };
        final WaitLock w= new WaitLock();
        // Unlike isReady, the WaitLock here is handed to the SafeRunnable constructor instead of
        // being released inside runSafely.
        getServiceHandler().post(new SafeRunnable(w) {
            @Override
            public void runSafely() {
                res[0]= liveRadioService.isOnAir();
            }
        });
        w.waitFor();
        return res[0];
    }
    public void closeLive() {
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (79)"); return; }
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                liveRadioService.pushLocalFile();
            }
        });
    }

    public void requestLiveInfo() {
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (292)"); return; }
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                // The service answers with GET_LIVE_INFO_RESPONSE, which liveCallback handles in
                // the same way as a live-info notify.
                liveRadioService.requestLiveInfo();
            }
        });
    }

    public void requestLocationRadio(final boolean expandLocationLevel, final LocationBean location) {
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (231)"); return; }
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                DemandLocationRadioRequest demandLocationRadioRequest = new DemandLocationRadioRequest();
                demandLocationRadioRequest.setExpandLocationLevel(expandLocationLevel);
                demandLocationRadioRequest.setLocation(location);
                // The request is filled in on the handler thread. requestTime is therefore the
                // moment the handler ran, and the user id is read from the application at that
                // same moment.
                demandLocationRadioRequest.setRequestTime(System.currentTimeMillis());
                demandLocationRadioRequest.setUserId(RouteManApplication.getLoginUserId());

                // The answer arrives as DEMAND_LOCATION_RADIO_RESPONSE through the relay.
                liveRadioService.requestDemandLocationRadio(demandLocationRadioRequest);
            }
        });
    }

    public void pauseLive() {
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (284)"); return; }
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                liveRadioService.requestReleaseHlsPlayer();
            }
        });
    }

    public void resumeLive() {
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (260)"); return; }
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                liveRadioService.switchToHostSpeech();
            }
        });
    }



    public void downloadRadio(final File radioFile) {
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (268)"); return; }
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                liveRadioService.switchToAudienceSpeech(radioFile);
            }
        });
    }

    public void deleteRadio(final String radioId) {
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (276)"); return; }
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                liveRadioService.initHlsPlayerAsync(radioId);
            }
        });
    }

    /**
     * Same wait pattern as isLiveRadioReady. It returns the service's list once the handler has
     * read it, or the empty list when the read fails.
     */
    public List<RadioInfoBean> getRadioList() throws IOException {
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (300)"); return new ArrayList<>(); }
        // A one-element array lets the anonymous runnable replace the list, because captured
        // locals must be final. The pre-filled empty list is what the caller gets if the runnable
        // never assigns.
        final List<RadioInfoBean> res[] = new List[]{new ArrayList<RadioInfoBean>()};
        final WaitLock w= new WaitLock();
        getServiceHandler().post(new SafeRunnable(w) {
            @Override
            public void runSafely() {
                res[0] = liveRadioService.getAudienceRadioList();
            }
        });
        w.waitFor();
        return res[0];
    }

    public void uploadLiveRadioByLocation(final UploadLiveRadioByLocationRequest request){
        if ( ! isLiveStreamBuild() ) { LogUtil.d(LOG_TAG, " doBindLiveRadioService not a LIVE_STREAM_BUILD (79)"); return; }
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                // The result arrives as UPLOAD_LIVE_RADIO_BY_LOCATION_RESPONSE through the relay
                // registered on connect.
                liveRadioService.uploadLiveRadioByLocation(request);
            }
        });
    }

}
