/*
 * Checks MyActivityManager's stack on top of the activity that UnityTestCase launches:
 * removeToActivity finishes only what stands above the newest instance of a class, and clear
 * finishes everything.
 */
package com.mirovik.qihang.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mirovik.qihang.lib.webview.CommonWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyActivityManagerTest extends UnityTestCase {
    private final MyActivityManager manager = MyActivityManager.getInstance();

    private Activity web() {
        // CommonWebViewActivity does not register itself, and this one is never created, so web
        // adds it by hand.
        Activity web = Robolectric.buildActivity(CommonWebViewActivity.class).get();
        manager.add(web);
        return web;
    }

    @Test
    public void removeToActivityFinishesWhatStandsAboveTheNewestInstance() {
        Activity below = web();
        Youcai3DActivity newest = Robolectric.buildActivity(Youcai3DActivity.class).create().get();
        Activity above = web();

        manager.removeToActivity(Youcai3DActivity.class);
        assertSame(newest, manager.get());
        // Three remain: the launched activity, below and newest. Only above was finished and
        // dropped.
        assertEquals(3, manager.size());
        assertTrue(above.isFinishing());
        assertFalse(below.isFinishing() || newest.isFinishing() || activity.isFinishing());

        // Every activity matches Activity.class, and the newest one is already on top, so nothing
        // is finished.
        manager.removeToActivity(Activity.class);
        assertEquals(3, manager.size());
    }

    @Test
    public void clearFinishesEveryActivity() {
        Activity web = web();
        manager.clear();
        assertNull(manager.get());
        assertTrue(web.isFinishing() && activity.isFinishing());
    }
}
