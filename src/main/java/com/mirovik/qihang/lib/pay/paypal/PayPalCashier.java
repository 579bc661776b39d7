/*
 * PayPal as one shared cashier: pay passes the stored order info to PayPalClient.pay and hands its
 * string array answer to onPayAnswer.
 */
package com.mirovik.qihang.lib.pay.paypal;

import android.app.Activity;

import com.paypal.PayPalClient;
import com.mirovik.qihang.lib.pay.BasePayCashier;

/**
 * Description: PayPal 支付
 */
public class PayPalCashier extends BasePayCashier {
    private static final PayPalCashier sInstance = new PayPalCashier();

    public static PayPalCashier getInstance() {
        return sInstance;
    }

    @Override
    public void pay(Activity activity) {
        onPayAnswer(PayPalClient.pay(activity, mOrderInfo));
    }
}
