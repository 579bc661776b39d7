/*
 * Common base of the payment cashiers: it keeps the order info and the listener set before pay,
 * and turns the provider's string array answer into one listener call on the main thread.
 */
package com.mirovik.qihang.lib.pay;

import android.os.Handler;
import android.os.Looper;

/**
 * Description: 收银台公共部分，在主线程回调支付结果
 */
public abstract class BasePayCashier implements IPayCashier {
    protected String mOrderInfo;
    private OnPayListener mListener;

    @Override
    public void setOrderInfo(String orderInfo) {
        mOrderInfo = orderInfo;
    }

    @Override
    public void setOnPayListener(OnPayListener listener) {
        mListener = listener;
    }

    /**
     * The provider's answer: "paid" gives onPaySuccess(result), "cancelled" onPayCancel(), anything
     * else onPayFailed().
     */
    protected void onPayAnswer(final String[] answer) {
        // Posting to the main looper runs the listener on the main thread whatever thread pay ran
        // on, and only after the current main-thread task ends.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                // The listener is read when the post runs. answer[1] is read only for paid, and a
                // null or unknown status such as declined goes to onPayFailed.
                if ("paid".equals(answer[0])) {
                    mListener.onPaySuccess(answer[1]);
                } else if ("cancelled".equals(answer[0])) {
                    mListener.onPayCancel();
                } else {
                    mListener.onPayFailed();
                }
            }
        });
    }
}
