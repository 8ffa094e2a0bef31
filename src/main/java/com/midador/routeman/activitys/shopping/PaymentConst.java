package com.midador.routeman.activitys.shopping;

/**
 * Codes the web page sends as paymentMethod, matched directly in WebviewLogic.
 */
public class PaymentConst {
    public static final int WECHAT_PAY = 1;

    public static final int ALI_PAY = 2;
}
