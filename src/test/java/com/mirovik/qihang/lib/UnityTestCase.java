/*
 * Base for the tests that need the running app: each test gets a freshly launched
 * Youcai3DActivity, and afterwards the audio recorder is stopped and every registered activity
 * finished. send delivers a Unity command and runs what it posted. unity() reads back what the app
 * sent to Unity, and MobclickAgent is replaced by a recorder.
 */
package com.mirovik.qihang.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import testu.sd.com.testu.AndroidMessageCenter;

/**
 * Starts the app's activity as Android does and plays Unity's side: commands go in through
 * AndroidMessageCenter, and what reached Unity is read from UnityTools' log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnityTestCase.ShadowMobclickAgent.class)
public abstract class UnityTestCase {
    protected Youcai3DActivity activity;

    @Before
    public void launch() {
        // calls is static and outlives a test, so it is emptied before the launch records its
        // resume.
        ShadowMobclickAgent.calls.clear();
        activity = Robolectric.buildActivity(Youcai3DActivity.class).setup().get();
    }

    @After
    public void close() {
        YCAudioRecord.getInstance().stop();
        // Clearing finishes every activity and empties the manager, so the next test's stack holds
        // only its own activity.
        MyActivityManager.getInstance().clear();
    }

    protected static void send(String msg, String param1, String param2) {
        AndroidMessageCenter.SendMessageToAndroid(msg, param1, param2);
        // Idling runs whatever the command posted to the main thread before send returns, so
        // assertions can follow at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // The prefix ends in two spaces and is cut off, so sendMessageToUnity  model.load
            // yields model.load; other log lines under the Unity tag are ignored.
            if (item.msg.startsWith("sendMessageToUnity  ")) {
                messages.add(item.msg.substring("sendMessageToUnity  ".length()));
            }
        }
        return messages;
    }

    protected Intent nextStarted() {
        // Each call removes and returns one started intent, in start order.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /**
     * Records what reaches UMeng analytics, which sends nothing here.
     */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        public static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void onResume(Context context) {
            calls.add("resume");
        }

        @Implementation
        protected static void onPause(Context context) {
            calls.add("pause");
        }

        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> map) {
            // An event is stored as its id, a space and the map's toString, as in eventId
            // {key=value}.
            calls.add(eventId + " " + map);
        }
    }
}
