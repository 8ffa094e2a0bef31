/*
 * Runs an Alipay payV2 request for an order string on a new background thread for each call, then
 * stores the result map through setParams and reports the end through notifyPaymentDone.
 */
package com.midador.routeman.pay.alipay;

import com.alipay.sdk.app.PayTask;
import com.midador.routeman.payment.PaymentTask;
import com.quaneren.utils.log.LogUtil;

import java.util.Map;

public class AlipayPayer extends PaymentTask {
	
	private static final String TAG4 = "RouteMan_" + AlipayPayer.class.getSimpleName();
	private static AlipayPayer instance = null;

	private AlipayPayer() {
	}
	
    public static AlipayPayer getInstance() {
        synchronized (AlipayPayer.class) {
            synchronized (AlipayPayer.class) {
                if (instance == null) {
                    instance = new AlipayPayer();
                }
            }
            return instance;
        }
    }
    
    public void pay(final String provision) {
    	Runnable execute = new Runnable() {
            @Override
            public void run() {
            	// payV2 blocks until the Alipay flow ends, so it runs off the calling thread; true
            	// asks the SDK to show its loading view.
            	PayTask task = new PayTask(getActivity());
            	LogUtil.d(TAG4, "pay provision = " + provision);
            	Map<String, String> rawResult = task.payV2(provision, true);
            	setParams(rawResult);
            	notifyPaymentDone(2);
            }
        };
        Thread alipayThread = new Thread(execute);
        alipayThread.start();
    }
    
}
