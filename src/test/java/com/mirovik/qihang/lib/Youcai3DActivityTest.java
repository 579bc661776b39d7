/*
 * Checks Youcai3DActivity's launch, its model and scene extras, its place in MyActivityManager,
 * its analytics lifecycle calls and its back key.
 */
package com.mirovik.qihang.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class Youcai3DActivityTest extends UnityTestCase {

    @Test
    public void startsTheUnityViewAndLoadsTheGivenModelAndScene() {
        // Without extras the launch sends Unity nothing.
        assertTrue(unity().isEmpty());
        ShowUnityLayout layout = (ShowUnityLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(layout.getChildAt(0) instanceof UnityPlayer);
        // Launching through resume records one analytics resume and nothing else.
        assertEquals(Arrays.asList("resume"), ShadowMobclickAgent.calls);

        Intent intent = new Intent().putExtra(Youcai3DActivity.MODEL, 0).putExtra(Youcai3DActivity.SCENE, 1);
        ActivityController<Youcai3DActivity> second = Robolectric.buildActivity(Youcai3DActivity.class, intent).setup();
        // MODEL 0 and SCENE 1 map to these two messages, with the model first.
        assertEquals(Arrays.asList("model.load^history^background", "scene.load^MakeProcess"), unity());
        assertSame(second.get(), MyActivityManager.getInstance().get());

        // Tearing the second activity down records a pause last and unregisters it, which leaves
        // the first activity on top again.
        second.pause().stop().destroy();
        assertEquals("pause", ShadowMobclickAgent.calls.get(ShadowMobclickAgent.calls.size() - 1));
        assertSame(activity, MyActivityManager.getInstance().get());
    }

    @Test
    public void backMovesTheTaskToTheBackground() {
        // Back, on key up, moves the task to the background.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}
