/*
 * Adapts the callback interface to a host listener: each delivered event is passed unchanged to
 * the host's notifyGuest, and the host also supplies the event name for the log line. The name
 * given to the constructor is what getName returns, and the dispatcher logs it when removing this
 * relay.
 */
package com.midador.routeman.callback;

import com.midador.routeman.core.arch.host.HostEventListener;
import com.quaneren.utils.log.LogUtil;

/**
 *  relay对象，把事件转发给host
 */
public class GuestCallbackRelay implements EventCallback {

    private String logTag = "RouteMan_" + GuestCallbackRelay.class.getSimpleName();
    private String name = "";
    HostEventListener host = null;

    public GuestCallbackRelay(String name, HostEventListener host) {
        this.host = host;
        this.name = name;
        LogUtil.d(logTag, "Linking it to " + host + "(" + name + ")");
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onCallback(int event, long param32, long param64, Object data) {
        LogUtil.v(logTag, "22: about to notifyGuest event:" + host.interpretHostService(event) + " to " + host);
        host.notifyGuest(event, param32, param64, data);
    }
}
