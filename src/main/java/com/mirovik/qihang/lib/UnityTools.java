/*
 * Packs each Java-side event into one caret-separated text message and passes it to Unity through
 * UnityPlayer.UnitySendMessage, always addressed to the same object and method. Each helper only
 * picks a method name and turns its arguments into strings in order before calling
 * sendMessageToUnity, which also logs the message. The receiver must split on '^' and read the
 * arguments by position.
 */
package com.mirovik.qihang.lib;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Description: Unity 测试工具
 */
public class UnityTools {

    /**
     * Touch 事件
     * @param type 0x01: down 0x02: move 0x03: up
     */
    public static void processTouch(final int type, float x, float y) {
        // String.valueOf formats the floats, so type 2 with 12.5 and -3.0 becomes
        // input.touch^2^12.5^-3.0.
        sendMessageToUnity("input.touch", String.valueOf(type), String.valueOf(x), String.valueOf(y));
    }

    /**
     * Zoom 事件
     * @param type 0x01: start 0x02: zooming 0x03: end
     */
    public static void processZoom(int type, float scale) {
        sendMessageToUnity("input.zoom", String.valueOf(type), String.valueOf(scale));
    }

    /**
     * click 事件
     */
    public static void processClick(float x, float y) {
        sendMessageToUnity("input.click", String.valueOf(x), String.valueOf(y));
    }

    /**
     * doubleClick 事件
     */
    public static void processDoubleClick(float x, float y) {
        sendMessageToUnity("input.double_click", String.valueOf(x), String.valueOf(y));
    }

    /**
     * view resize 事件
     */
    public static void processResize(int type, int x, int y, int angle) {
        sendMessageToUnity("view.resize", String.valueOf(type), String.valueOf(x), String.valueOf(y), String.valueOf(angle));
    }

    /**
     * 让Unity去加载本地资源
     */
    public static void loadPackage(String path) {
        sendMessageToUnity("model.load_pkg", path);
    }

    /**
     * 相册图片
     */
    public static void processPhoto(String path) {
        sendMessageToUnity("storage.photo_album", path);
    }

    /**
     * 上传第三方登录信息
     */
    public static void otherLogin(String param1, String param2, String param3, String param4, String param5) {
        sendMessageToUnity("data.other_login", param1, param2, param3, param4, param5);
    }

    /**
     * 支付完成
     */
    public static void payComplete(String param1, String param2) {
        sendMessageToUnity("data.pay", param1, param2);
    }

    /**
     * 告知模型地址
     */
    public static void loadModel(String... params) {
        // The varargs pass straight through, so a call with no arguments sends only the method
        // name.
        sendMessageToUnity("model.load", params);
    }


    /**
     * 加载场景
     */
    public static void loadScene(String... params) {
        sendMessageToUnity("scene.load", params);
    }


    /**
     * 麦克风音量
     */
    public static void loadMicrophone(String... params) {
        sendMessageToUnity("input.microphone", params);
    }

    /**
     * 权限拒绝
     */
    public static void permissionDenied(String... params) {
        sendMessageToUnity("permission.denied", params);
    }


    /**
     * 发送消息给 Unity
     *
     * @param method 调用的方法名
     */
    public static void sendMessageToUnity(String method, String... params) {
        // The method name comes first, and each parameter is added with a '^' before it; a null
        // parameter is appended as the text null.
        StringBuilder builder = new StringBuilder(method);
        for (String param : params) {
            builder.append('^').append(param);
        }

        final String message = builder.toString();
        // UnitySendMessage takes a target object name, a method name and a single string, which is
        // why all the arguments are packed into one message.
        UnityPlayer.UnitySendMessage("[singleton] PluginInterface", "MessageFromPlugin", message);
        Log.d("Unity", "sendMessageToUnity  " + message);
    }
}
