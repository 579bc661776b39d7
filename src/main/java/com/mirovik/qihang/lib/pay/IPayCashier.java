/*
 * A payment method: set the order info and the listener, then call pay with the current activity.
 */
package com.mirovik.qihang.lib.pay;

import android.app.Activity;

/**
 * Description: 支付收银台
 */
public interface IPayCashier {
    void setOrderInfo(String orderInfo);

    void setOnPayListener(OnPayListener listener);

    void pay(Activity activity);
}
