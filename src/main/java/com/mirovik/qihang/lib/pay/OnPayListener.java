/*
 * Receives one of three outcomes per answer; BasePayCashier calls it on the main thread.
 */
package com.mirovik.qihang.lib.pay;

/**
 * Description: 支付结果回调
 */
public interface OnPayListener {
    void onPaySuccess(String result);

    void onPayCancel();

    void onPayFailed();
}
