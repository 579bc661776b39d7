/*
 * Static pass-throughs to MobclickAgent for page resume, page pause and custom events with string
 * attributes; UnityTestCase replaces MobclickAgent with a recorder.
 */
package com.mirovik.qihang.lib.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Description: 友盟统计
 */
public class UMengUtils {

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }
}
