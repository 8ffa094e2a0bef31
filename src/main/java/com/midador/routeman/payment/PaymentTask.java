/*
 * Holds the Activity, parameters and result listener for a payment through chained setters that
 * each return this. notifyPaymentDone forwards a result to the listener.
 */
package com.midador.routeman.payment;

import android.app.Activity;

import com.quaneren.utils.log.LogUtil;

import java.util.Map;

public abstract class PaymentTask {
    private static final String TAG = "a";
    private Activity activity;
    private PaymentCallback listener;
    private Map params;

    public PaymentTask setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Returns the params and clears them, so a second call returns null until setParams is called
     * again.
     */
    public Map consumeParams() {
        Map result = this.params;
        this.params = null;
        return result;
    }

    public PaymentTask setListener(PaymentCallback listener) {
        this.listener = listener;
        return this;
    }

    public PaymentTask setParams(Map params) {
        this.params = params;
        return this;
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * With no listener set, the result is only logged.
     */
    public void notifyPaymentDone(int result) {
        LogUtil.d(TAG, "notifyPaymentDone");
        if (this.listener != null) {
            this.listener.onDone(result);
        }
    }
}
