/*
 * Named listener that receives an event code, two long parameters and an object payload.
 */
package com.midador.routeman.callback;

public interface EventCallback {
    public String getName();
    public void onCallback(int event, long param32, long param64, Object data);
}
