/*
 * Checked exception that carries only a message string; callers must declare or catch it.
 */
package com.midador.routeman.contact.exception;

public class RouteException extends Exception {
    public RouteException(String message) {
        super(message);
    }
}
