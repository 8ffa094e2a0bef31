/*
 * Host event contract: notifyGuest takes an event type, two long parameters and an object, and
 * interpretHostService names a type.
 */
package com.midador.routeman.core.arch.host;

public interface HostEventListener {
    /**
     * Interpret the service type for easy debugging purpose
     */
    public String interpretHostService(int type);

    /**
     * Notifies the registered guests of a host event.
     */
    public void notifyGuest(int tyle, long param1, long param2, Object obj);
}
