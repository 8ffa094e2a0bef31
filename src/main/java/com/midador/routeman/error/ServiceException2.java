/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.midador.routeman.error;

public class ServiceException2 extends Exception {

    public ServiceException2(String msg) {
        super(msg);

    }
}
