/*
 * Supplies an empty notifyGuest; subclasses must still implement interpretHostService.
 */
package com.midador.routeman.core.arch.host;

public abstract class HostEventAdapter implements HostEventListener {
    @Override
    public void notifyGuest(int tyle, long param1, long param2, Object obj)   {
        // nothing to do
    }
}
