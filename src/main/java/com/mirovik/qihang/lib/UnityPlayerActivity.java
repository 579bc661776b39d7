/*
 * Hosts a UnityPlayer as the whole screen of an activity, wrapped in ShowUnityLayout, and forwards
 * the lifecycle to it: resume and pause follow the activity, and destruction quits the player. The
 * activity is registered with MyActivityManager from creation until destruction.
 */
package com.mirovik.qihang.lib;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Description: 承载 Unity View 的 Activity，把 UnityPlayer 放进 ShowUnityLayout
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().add(this);

        mUnityPlayer = new UnityPlayer(this);
        ShowUnityLayout layout = new ShowUnityLayout(this);
        layout.addView(mUnityPlayer);
        setContentView(layout);
        // Gives the player focus so that key events go to it.
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        MyActivityManager.getInstance().remove(this);
        super.onDestroy();
    }
}
