/*
 * Receives the integer result of a finished payment.
 */
package com.midador.routeman.payment;

public interface PaymentCallback {
    void onDone(int payResult);
}
