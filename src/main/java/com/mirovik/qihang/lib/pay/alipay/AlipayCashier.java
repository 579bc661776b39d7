/*
 * Alipay as one shared cashier: pay passes the stored order info to AlipayClient.pay and hands its
 * string array answer to onPayAnswer.
 */
package com.mirovik.qihang.lib.pay.alipay;

import android.app.Activity;

import com.alipay.AlipayClient;
import com.mirovik.qihang.lib.pay.BasePayCashier;

/**
 * Description: 支付宝支付
 */
public class AlipayCashier extends BasePayCashier {
    private static final AlipayCashier sInstance = new AlipayCashier();

    public static AlipayCashier getInstance() {
        return sInstance;
    }

    @Override
    public void pay(Activity activity) {
        onPayAnswer(AlipayClient.pay(activity, mOrderInfo));
    }
}
