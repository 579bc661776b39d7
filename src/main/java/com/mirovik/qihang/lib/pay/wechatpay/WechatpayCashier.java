/*
 * WeChat Pay as one shared cashier: pay passes the stored order info to WechatPayClient.pay and
 * hands its string array answer to onPayAnswer.
 */
package com.mirovik.qihang.lib.pay.wechatpay;

import android.app.Activity;

import com.tencent.mm.WechatPayClient;
import com.mirovik.qihang.lib.pay.BasePayCashier;

/**
 * Description: 微信支付
 */
public class WechatpayCashier extends BasePayCashier {
    private static final WechatpayCashier sInstance = new WechatpayCashier();

    public static WechatpayCashier getInstance() {
        return sInstance;
    }

    @Override
    public void pay(Activity activity) {
        onPayAnswer(WechatPayClient.pay(activity, mOrderInfo));
    }
}
