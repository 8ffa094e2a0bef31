/*
 * Sends the device's position to the server as a GPS report, and otherwise acts as a TrebleManager
 * with no host to manage. It reports ready at once, its connect, disconnect and request hooks do
 * nothing, and it names no services. reportGps only queues the work on the service handler and
 * returns before anything is sent.
 */
package com.midador.routeman.services.host;

import android.content.Context;
import android.os.Message;

import com.midador.lib.communication.beans.traffic.GPSReportRequest;
import com.midador.lib.communication.constants.Server;
import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.SafeRunnable;

public class GpsReportService extends TrebleManager {

    public GpsReportService(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void connectToHost() {

    }

    @Override
    public void disconnectFromHost() {

    }

    @Override
    public void processRequest(Message msg) {

    }

    /**
     * Any thread may call this. The four values are captured as finals, and the request is built
     * and sent later on the handler's thread. No result or error is passed back to the caller.
     */
    public void reportGps(final double longitude, final double latitude, final float direction, final float speed) {
        getServiceHandler().post(new SafeRunnable() {

            @Override
            public void runSafely() {
                //上报经纬度
                GPSReportRequest request = new GPSReportRequest(
                        null,
                        longitude,
                        latitude,
                        direction,
                        speed,
                        Server.getReqIdentifyKey());

                PushServiceHelper.sendRequest(request);
            }
        });
    }

    @Override
    public String interpretHostService(int service) {
        return null;
    }
}
