/*
 * Hosts the Unity view. On creation it reads model and scene numbers from its intent and sends the
 * matching load messages to Unity. It reports resume and pause to UMengUtils and ignores requested
 * orientation changes. The back key sends the task to the background instead of finishing the
 * activity.
 */
package com.mirovik.qihang.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mirovik.qihang.lib.umeng.UMengUtils;

/**
 * Description: 单独用一个 Activity 来显示 Unity3D 的画面
 */
public class Youcai3DActivity extends UnityPlayerActivity {

    public static final String MODEL = "model";
    public static final String SCENE = "scene";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Missing extras default to -1, which matches no case, so nothing is loaded.
        init(intent.getIntExtra(MODEL, -1), intent.getIntExtra(SCENE, -1));
    }

    @Override
    public void onResume() {
        super.onResume();
        UMengUtils.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.onPause(this);
    }


    /**
     * Leaving this empty drops every orientation request made through this method, including those
     * from the superclass.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // nothing to do here
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 返回只置于后台
            moveTaskToBack(false);
        }
        return false;
    }

    private void init(int model, int scene) {
        // 传递模型信息
        if (model == 0) {
            // Model 0 is the only one handled; it sends model.load^history^background.
            UnityTools.loadModel("history", "background");
        }

        // 场景数据传递
        switch (scene) {
            // Scenes 0 and 1 map to named scenes, and any other value sends nothing.
            case 0:
                UnityTools.loadScene("TypeIntroduction");
                break;

            case 1:
                UnityTools.loadScene("MakeProcess");
                break;
        }
    }
}
