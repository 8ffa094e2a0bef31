/*
 * Only the message constructor exists, so no cause can be chained.
 */
package com.midador.routeman.services;

/**
 * Checked exception with a message; TransferManager.updateToken throws it for an invalid token.
 */
public class ServiceException extends Exception {

    public ServiceException(String msg) {
        super(msg);
    }
}
