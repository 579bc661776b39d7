/*
 * Starts a ShareSDK login for one social platform and reports the outcome through an AuthListener.
 * Each platform method looks up its platform; if the client app is missing, it calls the
 * listener's onCancel with -1, shows a toast and stops. Otherwise it drops any still-valid
 * authorization so the user logs in again, then hands over to authorize or authorizeWithSso.
 * authorizeWithSso attaches the listener, sets the SSO flag and requests the user's profile, so
 * results come back only through the listener's callbacks.
 */
package com.mirovik.qihang.share;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 第三方授权
 */
public class PlatformAuth {

    /**
     * Subclasses must supply onComplete. Cancel does nothing by default, and an error removes the
     * stored account so the next attempt starts from a fresh login.
     */
    public static abstract class AuthListener implements PlatformActionListener {

        @Override
        public void onCancel(Platform platform, int i) {
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            platform.removeAccount(true);
        }
    }

    /*新浪微博*/
    public static void authorizeSinaWeibo(Context context, AuthListener onAuth) {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (!weibo.isClientValid()) {
            // onCancel is called with -1 even though no SDK request was made, so a caller waiting
            // on the listener still hears back.
            onAuth.onCancel(weibo, -1);
            Toast.makeText(context, "新浪微博未安装,请先安装新浪微博", Toast.LENGTH_LONG).show();
            return;
        }
        if (weibo.isAuthValid()) {
            // Removing a still-valid authorization forces a new login instead of reusing the
            // stored account.
            weibo.removeAccount(true);
        }
        authorize(weibo, onAuth);
    }

    public static void authorizeWechat(Context context, AuthListener onAuth) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (!wechat.isClientValid()) {
            onAuth.onCancel(wechat, -1);
            Toast.makeText(context, "微信未安装,请先安装微信", Toast.LENGTH_LONG).show();
            return;
        }
        if (wechat.isAuthValid()) {
            wechat.removeAccount(true);
        }
        PlatformAuth.authorize(wechat, onAuth);
    }

    public static void authorizeQQ(Context context, AuthListener onAuth) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (!qq.isClientValid()) {
            onAuth.onCancel(qq, -1);
            Toast.makeText(context, "QQ未安装,请先安装QQ", Toast.LENGTH_LONG).show();
            return;
        }
        if (qq.isAuthValid()) {
            qq.removeAccount(true);
        }
        PlatformAuth.authorize(qq, onAuth);
    }

    public static void authorizeFacebook(Context context, AuthListener onAuth) {
        Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
        if (!facebook.isClientValid()) {
            onAuth.onCancel(facebook, -1);
            Toast.makeText(context, "Facebook is not installed. Please install Facebook first.", Toast.LENGTH_LONG).show();
            return;
        }
        if (facebook.isAuthValid()) {
            facebook.removeAccount(true);
        }
        PlatformAuth.authorize(facebook, onAuth);
    }

    public static void authorizeGooglePlus(Context context, AuthListener onAuth) {
        Platform googlePlus = ShareSDK.getPlatform(GooglePlus.NAME);
        if (!googlePlus.isClientValid()) {
            onAuth.onCancel(googlePlus, -1);
            Toast.makeText(context, "Google+ is not installed. Please install Google+ first.", Toast.LENGTH_LONG).show();
            return;
        }
        if (googlePlus.isAuthValid()) {
            googlePlus.removeAccount(true);
        }
        // Only Google+ passes SSO as true; the other platforms go through authorize, which passes
        // false.
        PlatformAuth.authorizeWithSso(googlePlus, onAuth, true);
    }

    public static void authorize(Platform plat, AuthListener onAuth) {
        authorizeWithSso(plat, onAuth, false);
    }

    public static void authorizeWithSso(Platform plat, AuthListener onAuth, boolean sso) {
        // A null platform returns silently, and the listener then gets no callback at all.
        if (plat == null) {
            return;
        }
        // The listener is set before showUser so that every callback of this request reaches
        // onAuth.
        plat.setPlatformActionListener(onAuth); // 设置授权事件回调
        plat.SSOSetting(sso); // 设置SSO授权方式
        // The profile request's result is not returned here; it arrives through onAuth's
        // onComplete, onError or onCancel.
        plat.showUser(null);// 获取用户资料
    }

}
