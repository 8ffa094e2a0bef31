package com.midador.routeman.core.arch.host;

/**
 * A tag interface it declares that it is a 'host' object of the service module,
 * and the service module will send callback to it for further logic.
 */
public interface HostMarker {
}
