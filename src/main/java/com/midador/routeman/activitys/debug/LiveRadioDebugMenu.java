/*
 * Debug screen of buttons that drive LiveRadioManager requests and log each reply it gets back.
 * onCreate fetches the manager, connects it and registers two callbacks under the string form of
 * this activity. One callback routes fixed event codes to handlers that dump the reply object. The
 * other schedules a refresh of the radio count shown on the first button. onDestroy removes
 * callbacks by that same string. A successful GetLiveInfo reply stores its HLS address in pullUri,
 * and StartPeekLiveRadioL does nothing until that address is set.
 */
package com.midador.routeman.activitys.debug;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.midador.lib.communication.beans.notify.LiveInfoChangeNotify;
import com.midador.lib.communication.beans.radio.LocationBean;
import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.lib.communication.beans.radio.ReqRadioInfoByLocationResponse;
import com.midador.lib.communication.beans.radio.live.DemandLocationRadioResponse;
import com.midador.lib.communication.beans.radio.live.GetLiveInfoResponse;
import com.midador.lib.communication.beans.radio.live.LiveStreamCloseResponse;
import com.midador.lib.communication.beans.radio.live.LiveStreamStartResponse;
import com.midador.lib.communication.beans.radio.live.UploadLiveRadioByLocationResponse;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.module.radio.LiveRadioManager;
import com.midador.routeman.prefs.ObjectDumper;
import com.midador.routeman.services.SafeRunnable;
import com.quaneren.utils.log.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LiveRadioDebugMenu extends DebugMenu {
    private LiveRadioManager radioManager=null;
    public final String TAG = "RouteMan_" + LiveRadioDebugMenu.class.getSimpleName();
    /**
     * Each event code maps to exactly one handler. The handler casts rparam to its reply type, so
     * the object sent with a code must be that type or the cast throws ClassCastException.
     */
    EventCallback radioCallback = new EventCallback() {
        @Override
        public String getName() {
            return ""+LiveRadioDebugMenu.this;
        }


        @Override
        public void onCallback(int event, long seq, long lparam, Object rparam) {
            switch (event) {
                case 327768:
                    onLiveStreamStartResponse(rparam);
                    break;
                case 327769:
                    onLiveStreamCloseResponse(rparam);
                    break;
                case 327770:
                    onUploadLiveRadioResponse(rparam);
                    break;
                case 327771:
                    onDemandLocationRadioResponse(rparam);
                    break;
                case 327772:
                    onReqRadioInfoByLocationResponse(rparam);
                    break;
                case 327773:
                    onLiveInfoChangeNotify(rparam);
                    break;
                case 327774:
                    onGetLiveInfoResponse(rparam);
                    break;
                case 327775:
                    // This code dumps no reply; it only schedules the delayed count refresh and
                    // ignores rparam.
                    refreshDemandCount(rparam);
                    break;
            }
        }
    };
    /**
     * Assigned in initComponentArray; the delayed refresh runnables write its label and assume it
     * is already non-null.
     */
    Button demandButton = null;
    @Override
    public void initComponentArray() {
        // The label starts at 0 and the refresh code rewrites it with the current list size, so 3
        // radios gives DemandLocationRadioRequest(3).
        demandButton = addButton("DemandLocationRadioRequest(0)", new DemandLocationRadioRequestL());
        addButton("GetLiveInfoRequest", new GetLiveInfoRequestL());
        addButton("LiveStreamStartRequest", new LiveStreamStartRequestL());
        addButton("PushLocalFile(/sdcard/sample.amr)", new PushLocalFileL());
        addButton("LiveStreamCloseRequest", new LiveStreamCloseRequestL());
        addButton("SwitchToHostSpeech", new SwitchToHostSpeechL());
        addButton("SwitchToAudienceSpeech", new SwitchToAudienceSpeechL());
        addButton("StartPeekLiveRadio", new StartPeekLiveRadioL());
        addButton("StopPeekLiveRadio", new StopPeekLiveRadioL());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        radioManager= LiveRadioManager.self();
        // The connection is made before setupComponents registers the callbacks, so events
        // delivered in between reach no handler of this screen.
        radioManager.connectToHost();
        this.setupComponents();
        getIntent();

    }


    @Override
    protected void onDestroy() {
        // Uses the same ""+this key as both registrations in setupComponents, so the key must stay
        // identical in both places.
        radioManager.removeGuestCallbackByTraceId(""+this);
        super.onDestroy();
    }

    /**
     * Like the other reply handlers, this casts rparam and writes a full ObjectDumper dump,
     * starting at depth 0, to both logcat and standard output.
     */
    private void onLiveInfoChangeNotify(Object rparam) {
        LiveInfoChangeNotify response=(LiveInfoChangeNotify)rparam;
        String dumpStr = "\n <<<<<LiveInfoChangeNotify>>>>> \n" + new ObjectDumper().dump(response, 0);
        LogUtil.d(TAG, dumpStr);
        System.out.println(dumpStr);
    }
    private void onLiveStreamCloseResponse(Object rparam) {
        LiveStreamCloseResponse response=(LiveStreamCloseResponse)rparam;
        String dumpStr = "\n <<<<<LiveStreamCloseResponse>>>>> \n" + new ObjectDumper().dump(response, 0);
        LogUtil.d(TAG, dumpStr);
        System.out.println(dumpStr);
    }

    private void setupComponents() {
        // The codes listed here must match the cases in radioCallback's switch, or the matching
        // handlers never run.
        radioManager.addGuestCallback(""+this, new int[]{
                327769,
                327770,
                327768,
                327771,
                327772,
                327773,
                327774,
                327775
        },radioCallback);

        // refresh the demand count after any event
        radioManager.addGuestCallback(""+this,-1, new EventCallback() {
            @Override
            public String getName() {
                return ""+LiveRadioDebugMenu.this;
            }


            @Override
            public void onCallback(int event, long seq, long lparam, Object rparam) {
                // The refresh is posted to the main handler because it updates a Button, and it
                // waits 500 ms before reading the radio list.
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<RadioInfoBean> radios = queryRadioList();
                        demandButton.setText("DemandLocationRadioRequest(" + radios.size() + ")");
                    }
                },500);

            }
        });


    }


    private void onReqRadioInfoByLocationResponse(Object rparam) {
        ReqRadioInfoByLocationResponse response=(ReqRadioInfoByLocationResponse)rparam;
        String dumpStr = "\n <<<<<ReqRadioInfoByLocationResponse>>>>> \n" + new ObjectDumper().dump(response, 0);
        LogUtil.d(TAG, dumpStr);
        System.out.println(dumpStr);
    }

    private void onUploadLiveRadioResponse(Object rparam) {
        UploadLiveRadioByLocationResponse response=(UploadLiveRadioByLocationResponse)rparam;
        String dumpStr = "\n <<<<<UploadLiveRadioByLocationResponse>>>>> \n" + new ObjectDumper().dump(response, 0);
        LogUtil.d(TAG, dumpStr);
        System.out.println(dumpStr);
    }
    /**
     * Same delayed button update as the catch-all callback in setupComponents.
     */
    private void refreshDemandCount(Object rparam){
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<RadioInfoBean> radios = queryRadioList();
                demandButton.setText("DemandLocationRadioRequest(" + radios.size() + ")");
            }
        },500);
    }
    private void onDemandLocationRadioResponse(Object rparam) {
        DemandLocationRadioResponse response=(DemandLocationRadioResponse)rparam;
        String dumpStr = "\n "+
                "<<<<<DemandLocationRadioResponse>>>>> \n" + new ObjectDumper().dump(response, 0);
        LogUtil.d(TAG, dumpStr);
        System.out.println(dumpStr);

    }
    private void onGetLiveInfoResponse(Object rparam) {
        GetLiveInfoResponse response=(GetLiveInfoResponse)rparam;
        String dumpStr = new ObjectDumper().dump(response, 0);
        // Only a SUCCESS flag keeps the HLS address. Any other flag clears pullUri, so
        // StartPeekLiveRadioL does nothing until a later successful reply.
        if (response.getmRMessage().getFlag()== CotteePbEnum.RmessageFlag.SUCCESS) {
            pullUri = response.getHlsUri();
        }else{
            pullUri=null;
        }
        dumpStr = "\n <<<<<GetLiveInfoResponse>>>>> \n" + dumpStr;
        LogUtil.d(TAG, dumpStr);
        System.out.println(dumpStr);

    }
    private void onLiveStreamStartResponse(Object rparam) {
        LiveStreamStartResponse response=(LiveStreamStartResponse)rparam;
        String dumpStr = "\n <<<<<LiveStreamStartResponse>>>>> \n" + new ObjectDumper().dump(response, 0);
        LogUtil.d(TAG, dumpStr);
        System.out.println(dumpStr);

    }

    /**
     * Returns an empty list when the manager throws IOException, so the button then shows a count
     * of 0 instead of failing.
     */
    private List<RadioInfoBean> queryRadioList(){
        List<RadioInfoBean> radios;
        try {
            radios = radioManager.getRadioList();
        } catch (IOException e) {
            radios= new ArrayList<>();
            e.printStackTrace();
        }
        return radios;
    }

    private class DemandLocationRadioRequestL implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtil.d(TAG, "DemandLocationRadioRequestL in");
            radioManager.requestLocationRadio(false,buildTestLocation());
            LogUtil.d(TAG, "DemandLocationRadioRequestL out");
        }

        /**
         * Builds a fixed test location with only country, province, city and district set; other
         * LocationBean fields keep their defaults.
         */
        private LocationBean buildTestLocation(){
            LocationBean locationBean = new LocationBean();
            locationBean.setCountry("中国");
            locationBean.setProvince("辽宁省");
            locationBean.setCity("大连市");
            locationBean.setDistrict("甘井子区");
            return locationBean;
        }
    }
    /**
     * Written by onGetLiveInfoResponse and read by StartPeekLiveRadioL; null means no successful
     * live info reply has been stored.
     */
    private String pullUri = null;
    private class GetLiveInfoRequestL implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtil.d(TAG, "GetLiveInfoRequestL in");

            radioManager.requestLiveInfo();
            LogUtil.d(TAG, "GetLiveInfoRequestL out");
        }
    }

    private class LiveStreamStartRequestL implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtil.d(TAG, "LiveStreamStartRequestL in");

            radioManager.startLive();
            LogUtil.d(TAG, "LiveStreamStartRequestL out");
        }
    }

    private class PushLocalFileL implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            LogUtil.d(TAG, "PushLocalFileL in");

            radioManager.closeLive();
            LogUtil.d(TAG, "PushLocalFileL out");
        }
    }

    private class LiveStreamCloseRequestL implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtil.d(TAG, "LiveStreamCloseRequestL in");
            radioManager.stopLive();
            LogUtil.d(TAG, "LiveStreamCloseRequestL out");
        }
    }

    private class SwitchToHostSpeechL implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtil.d(TAG, "SwitchToHostSpeechL in");
            radioManager.resumeLive();
            LogUtil.d(TAG, "SwitchToHostSpeechL out");
        }
    }

    private class SwitchToAudienceSpeechL implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The manager call is posted to getHandler() rather than run inside the click, and the
            // work goes in runSafely of the SafeRunnable.
            getHandler().post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    LogUtil.d(TAG, "SwitchToAudienceSpeechL run in");
                    radioManager.downloadRadio(null);
                    LogUtil.d(TAG, "SwitchToAudienceSpeechL run out");
                }
            });
        }
    }

    private class StartPeekLiveRadioL implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtil.d(TAG, "StartPeekLiveRadioL in mPullURI = "+pullUri);
            // Returns early until a successful GetLiveInfo reply has stored an address, so press
            // GetLiveInfoRequest first.
            if (null==pullUri) {
                return;
            }
            radioManager.deleteRadio(pullUri);
            LogUtil.d(TAG, "StartPeekLiveRadioL out");
        }
    }

    private class StopPeekLiveRadioL implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtil.d(TAG, "StopPeekLiveRadioL in");

            radioManager.pauseLive();
            LogUtil.d(TAG, "StopPeekLiveRadioL out");
        }
    }

    /**
     * This screen uses no worker messages, so the hook is left empty.
     */
    @Override
    protected void handleWorkerMessage(Message msg) {

    }
}
