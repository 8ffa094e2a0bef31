/*
 * Defines ServiceException2, a Throwable subclass constructed from a message string.
 */
package com.midador.routeman.services;

public class ServiceException2 extends Throwable {
    public ServiceException2(String msg) {
    }
}
