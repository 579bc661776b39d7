package com.tencent.mm;

import android.app.Activity;

/**
 * Stand-in for WeChat Pay's payment client: billing services are not rebuilt here. Every payment answers
 * unpaid ("failed") unless a test's own call sets another answer.
 */
public class WechatPayClient {
    private static String status = "failed";
    private static String result;

    /**
     * A test's own call: the next payments answer "paid" with this result, "cancelled" or "failed".
     */
    public static void setAnswer(String status, String result) {
        WechatPayClient.status = status;
        WechatPayClient.result = result;
    }

    /**
     * Pays the order and answers with the status and, when paid, the result.
     */
    public static String[] pay(Activity activity, String orderInfo) {
        // Ignores both arguments; a real client pays this order through its service.
        return new String[]{status, result};
    }
}
