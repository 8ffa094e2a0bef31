package com.midador.routeman.login;

/**
 * Marker interface implemented by the login state machine.
 */
public interface LoginStateMarker {
}
