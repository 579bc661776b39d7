package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view: Unity can't run here. It draws nothing and prints
 * every message that the app sends to Unity.
 */
public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("Unity " + gameObject + "." + method + ": " + message);
    }

    /**
     * These three do nothing; the real player resumes, pauses and quits the Unity engine.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
    }
}
