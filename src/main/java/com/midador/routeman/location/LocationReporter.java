/*
 * Periodically fetches one fresh location and uploads it as lat/long plus country, province, city
 * and district. A singleton on TrebleManager's service handler drives this with one self-repeating
 * delayed message, MSG_REPORT_USER_LOCATION. Each time processRequest handles it, it asks
 * LocationClient for a single location and posts the message again intervalMs later. The location
 * callback hands the result back to the same handler, which calls reportUserLocation.
 * connectToHost and startReporting arm the loop; disconnectFromHost and stopReporting remove the
 * pending message.
 */
package com.midador.routeman.location;

import android.os.Message;

import com.midador.lib.communication.beans.personal.location.UpdateLocationInfoRequest;
import com.midador.lib.communication.beans.radio.LocationBean;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.sync.SyncManager;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.position.LocationClient;
import com.midador.routeman.services.position.LocationResult;
import com.quaneren.utils.log.LogUtil;
import com.tencent.map.geolocation.TencentLocation;

public class LocationReporter extends TrebleManager {

    private static final int MSG_REPORT_USER_LOCATION = 24;

    /**
     * Created lazily by self(); the constructor is private, so self() is the only way to get an
     * instance.
     */
    public static LocationReporter instance;
    private String logTag = "RouteMan_" + LocationReporter.class.getSimpleName();

    /**
     * Period between ticks, 3 s by default. startReporting replaces it with the given seconds
     * times 1000.
     */
    private long intervalMs = 3000;
    /**
     * Caller tag for the last startReporting. Once it equals SyncManager's simple name, no later
     * startReporting can replace it or restart the loop.
     */
    private String source = null;
    private LocationReporter() {
        super(null, "" + LocationReporter.class);
    }

    public synchronized static LocationReporter self() {
        if (instance == null) {
            instance = new LocationReporter();

        }
        return instance;
    }

    @Override
    public synchronized void connectToHost() {
        LogUtil.d(logTag, "connectToHost");
        // The hasMessages guard keeps at most one pending tick, so a repeated connect cannot start
        // a second parallel chain.
        if (!getServiceHandler().hasMessages(MSG_REPORT_USER_LOCATION)) {
            getServiceHandler().sendEmptyMessageDelayed(
                    MSG_REPORT_USER_LOCATION, intervalMs);
        }
    }

    @Override
    public synchronized void disconnectFromHost() {
        LogUtil.d(logTag, "disconnectFromHost");
        // Removing the pending tick ends the loop. A location request already in flight can still
        // post one report afterwards, since the callback posts to the handler regardless.
        if (getServiceHandler().hasMessages(MSG_REPORT_USER_LOCATION)) {
            getServiceHandler().removeMessages(MSG_REPORT_USER_LOCATION);
        }
    }

    @Override
    public String interpretHostService(int msgId) {
        switch (msgId) {
            case MSG_REPORT_USER_LOCATION:
                return "MSG_REPORT_USER_LOCATION";
        }
        return "unknown " + msgId;
    }

    @Override
    public synchronized boolean isReady() {
        return true;
    }

    @Override
    public void processRequest(Message msg) {
        LogUtil.d(logTag, "processRequest " + interpretHostService(msg.what));
        switch (msg.what) {
            case MSG_REPORT_USER_LOCATION:
                // The location is requested first, and the next tick is scheduled without waiting
                // for it. Ticks therefore run every intervalMs even when no location arrives.
                registerLocationCallback();
                if (!getServiceHandler().hasMessages(MSG_REPORT_USER_LOCATION)) {
                    getServiceHandler().sendEmptyMessageDelayed(MSG_REPORT_USER_LOCATION, intervalMs);
                }
                break;
        }
    }

    public synchronized void startReporting(long interval, String source) {
        LogUtil.d(logTag, "start source = " + source + ", interval = " + interval);
        // Example: interval 5 gives 5000 ms. Zero or a negative value keeps the previous period.
        if (interval > 0) {
            intervalMs = interval * 1000;
        }
        // When SyncManager owns reporting, the call returns after updating intervalMs but without
        // rescheduling. The new period still applies from the next tick, because processRequest
        // reads intervalMs each time.
        if (this.source != null && this.source.equals(SyncManager.class.getSimpleName())) {
            return;
        }
        this.source = source;
        // The pending tick is replaced, so the first report after this call comes a full
        // intervalMs later.
        if (getServiceHandler().hasMessages(MSG_REPORT_USER_LOCATION)) {
            getServiceHandler().removeMessages(MSG_REPORT_USER_LOCATION);
        }
        getServiceHandler().sendEmptyMessageDelayed(
                MSG_REPORT_USER_LOCATION, intervalMs);
    }

    /**
     * The source argument is only logged and this.source is left unchanged. A SyncManager claim
     * therefore outlives a stop, and the next startReporting from another source still returns
     * early.
     */
    public synchronized void stopReporting(String source) {
        LogUtil.d(logTag, "stop source = " + source);
        if (getServiceHandler().hasMessages(MSG_REPORT_USER_LOCATION)) {
            getServiceHandler().removeMessages(MSG_REPORT_USER_LOCATION);
        }
    }

    private void registerLocationCallback() {
        // Each tick registers a new one-shot request, keyed by this class's simple name.
        LocationClient.self()
                .requestSingleFreshLocation(LocationReporter.class
                        .getSimpleName(), new EventCallback() {
                    @Override
                    public String getName() {
                        return LocationReporter.class.getSimpleName();
                    }

                    @Override
                    public void onCallback(int eventId, long arg1, long arg2, final Object o) {
                        LogUtil.d(logTag, "onCallback o = " + o);
                        switch (eventId) {
                            // Only event 786490 carries a result. A null payload is dropped and no
                            // report is sent for that tick.
                            case 786490:

                                final LocationResult result = (LocationResult) o;

                                if (result == null) {
                                    break;
                                }

                                // Reporting is moved onto the service handler's thread inside a
                                // SafeRunnable, so it runs on the same thread as the tick loop.
                                getServiceHandler().post(new SafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        reportUserLocation(result);
                                    }
                                });

                                break;
                        }
                    }
                });
    }

    private void reportUserLocation(LocationResult location) {
        LogUtil.d(logTag, "__reportUserLocation:" + location.location);

        // Coordinates come directly from the TencentLocation inside the result, with latitude
        // first.
        CoordinateBean coordinate = new CoordinateBean(location.location.getLatitude(), location.location.getLongitude());
        LocationBean locationBean = toLocationBean(location.location);
        
        // The request's first argument is null and its second is 0; only the location bean and
        // coordinate vary per report.
        PushServiceHelper.sendRequest(

                new UpdateLocationInfoRequest(null, 0, locationBean, coordinate)
        );
    }

    /**
     * Only four administrative fields are copied, with nation mapped to country; any other
     * LocationBean field keeps its default value.
     */
    private LocationBean toLocationBean(TencentLocation tencentLocation) {
        LocationBean locationBean = new LocationBean();
        locationBean.setCountry(tencentLocation.getNation());
        locationBean.setProvince(tencentLocation.getProvince());
        locationBean.setCity(tencentLocation.getCity());
        locationBean.setDistrict(tencentLocation.getDistrict());
        return locationBean;
    }

}
