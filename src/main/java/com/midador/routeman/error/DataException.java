/*
 * Checked exception holding just a message; no cause or extra fields are kept.
 */
package com.midador.routeman.error;

public class DataException extends Exception {
    public DataException(String msg) {
        super(msg);
    }
}
