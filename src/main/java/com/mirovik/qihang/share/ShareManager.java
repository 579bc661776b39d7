/*
 * Shares one set of content to a chosen social platform through ShareSDK and passes the outcome on
 * to a ShareListener. A ShareBuilder fills a manager's fields. Each shareTo method then calls
 * preparePlatform, which creates new params, looks up the platform, checks that its client app is
 * installed and attaches a relaying callback. applyParams then copies every non-empty field into
 * the params, and the share is sent. Platform and params are static, so all managers share them
 * and each share overwrites them; the prepare, apply, share steps must stay together in that
 * order.
 */
package com.mirovik.qihang.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * 分享管理器
 */
public class ShareManager {
    /**
     * The field is volatile so that the double-checked locking in getInstance gives other threads
     * a fully constructed instance.
     */
    private volatile static ShareManager instance;

    /**
     * Used only to show toasts.
     */
    private Context context;

    /**
     * Static and written only by preparePlatform, so a share started on one manager replaces the
     * platform and params seen by every other manager.
     */
    private static Platform platform;
    private static Platform.ShareParams shareParams;

    private String title;
    private String text;
    private String imageUrl;
    private String imagePath;
    private String url;
    private String site;
    private String siteUrl;
    private String titleUrl;
    private String musicUrl;
    /**
     * Zero unless withShareType set it; applyParams treats zero as no type.
     */
    private int shareType;

    /**
     * May be null; the relaying callback then drops every result.
     */
    private ShareListener listener;

    /**
     * Each ShareBuilder makes its own instance, so no share carries over fields of an earlier one.
     */
    public ShareManager(Context context) {
        this.context = context;
    }

    /**
     * 当前管理器是单例的
     */
    public static ShareManager getInstance(Context context) {
        // The unlocked check skips the lock once the instance exists; the check inside the lock
        // stops two threads that both saw null from creating two instances. The context of the
        // first caller is kept from then on.
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager(context);
                }
            }
        }
        return instance;
    }

    public void shareToWechat() {
        // preparePlatform must run first: it replaces the platform and params the next two lines
        // use, and stops the share when the client app is missing.
        if (!preparePlatform(Wechat.NAME)) {
            return;
        }
        applyParams();
        platform.share(shareParams);
    }

    public void shareToWechatMoments() {
        if (!preparePlatform(WechatMoments.NAME)) {
            return;
        }
        applyParams();
        platform.share(shareParams);
    }

    public void shareToQQ() {
        if (!preparePlatform(QQ.NAME)) {
            return;
        }
        applyParams();
        platform.share(shareParams);
    }

    public void shareToQZone() {
        if (!preparePlatform(QZone.NAME)) {
            return;
        }
        applyParams();
        platform.share(shareParams);
    }

    /**
     * SMS has no client check in preparePlatform, so this path goes on to share whenever the
     * platform is found.
     */
    public void shareBySms() {
        if (!preparePlatform(ShortMessage.NAME)) {
            return;
        }
        applyParams();
        platform.share(shareParams);
    }

    public void shareToWeibo() {
        if (!preparePlatform(SinaWeibo.NAME)) {
            return;
        }
        applyParams();
        platform.share(shareParams);
    }

    public void shareToGooglePlus() {
        if (!preparePlatform(GooglePlus.NAME)) {
            return;
        }
        applyParams();
        platform.share(shareParams);
    }

    public void shareToFacebook() {
        if (!preparePlatform(Facebook.NAME)) {
            return;
        }
        applyParams();
        platform.share(shareParams);
    }

    private void applyParams() {
        // Null or empty fields are skipped, so the params keep their defaults for anything not
        // given. With only a title and url set, for example, only setTitle and setUrl run.
        if (!TextUtils.isEmpty(title)) {
            shareParams.setTitle(title); // 设置分享标题
        }

        if (!TextUtils.isEmpty(text)) {
            shareParams.setText(text); // 设置分享文本
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            shareParams.setImageUrl(imageUrl); // 设置分享网络图片
        }

        if (!TextUtils.isEmpty(imagePath)) {
            shareParams.setImagePath(imagePath); // 设置分享本地图片
        }

        if (!TextUtils.isEmpty(url)) {
            shareParams.setUrl(url); // 设置网页路径
        }

        if (!TextUtils.isEmpty(site)) {
            shareParams.setSite(site); // 设置站点名称
        }

        if (!TextUtils.isEmpty(siteUrl)) {
            shareParams.setSiteUrl(siteUrl); // 设置站点地址
        }

        if (!TextUtils.isEmpty(titleUrl)) {
            shareParams.setTitleUrl(titleUrl);// 设置标题地址
        }

        if (!TextUtils.isEmpty(musicUrl)) {
            shareParams.setMusicUrl(musicUrl);
        }

        // Zero means no type was chosen, so the platform's own default type stays in force.
        if (shareType != 0) {
            shareParams.setShareType(shareType);// 设置分享类型
        }
    }

    /**
     * Creates fresh params and looks up the platform by name. When the client app is missing it
     * only shows a toast and returns false, so the caller shares nothing.
     */
    private boolean preparePlatform(String name) {
        // Each branch makes new params so that nothing from an earlier share remains, and the
        // client check decides whether the share goes ahead.
        if (SinaWeibo.NAME.equals(name)) {
            shareParams = new Platform.ShareParams();
            platform = ShareSDK.getPlatform(name);
            if (!platform.isClientValid()) {
                Toast.makeText(context, "分享失败，请先安装微博", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (Wechat.NAME.equals(name)) {
            shareParams = new Platform.ShareParams();
            platform = ShareSDK.getPlatform(name);
            if (!platform.isClientValid()) {
                Toast.makeText(context, "分享失败，请先安装微信", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (WechatMoments.NAME.equals(name)) {
            shareParams = new Platform.ShareParams();
            platform = ShareSDK.getPlatform(name);
            if (!platform.isClientValid()) {
                Toast.makeText(context, "分享失败，请先安装微信", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (QQ.NAME.equals(name)) {
            shareParams = new Platform.ShareParams();
            platform = ShareSDK.getPlatform(name);
            if (!platform.isClientValid()) {
                Toast.makeText(context, "分享失败，请先安装QQ", Toast.LENGTH_SHORT).show();
                return false;
            }

        } else if (QZone.NAME.equals(name)) {
            shareParams = new Platform.ShareParams();
            platform = ShareSDK.getPlatform(name);
            if (!platform.isClientValid()) {
                Toast.makeText(context, "分享失败，请先安装QQ", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (GooglePlus.NAME.equals(name)) {
            shareParams = new Platform.ShareParams();
            platform = ShareSDK.getPlatform(name);
            if (!platform.isClientValid()) {
                Toast.makeText(context, "分享失败，请先安装Google+", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (Facebook.NAME.equals(name)) {
            // Facebook is the only branch that uses a platform-specific ShareParams subclass.
            shareParams = new Facebook.ShareParams();
            platform = ShareSDK.getPlatform(name);
            if (!platform.isClientValid()) {
                Toast.makeText(context, "Please install facebook first", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (ShortMessage.NAME.equals(name)) {
            // No client check here, so an SMS share is never refused for a missing app.
            shareParams = new Platform.ShareParams();
            platform = ShareSDK.getPlatform(name);
        }

        //添加平台的事件回调
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (listener != null) {
                    listener.onComplete(platform, i, hashMap);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // String.valueOf turns a null message into the text "null", so the log call does
                // not fail.
                Log.e("------" , String.valueOf(throwable.getLocalizedMessage()));
                if (listener != null) {
                    listener.onError(platform, i, throwable);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (listener != null) {
                    listener.onCancel(platform, i);
                }
            }
        });
        return true;
    }

    /**
     * Holds no state of its own: each with-call writes straight into the builder's new manager,
     * and build returns that same instance.
     */
    public static class ShareBuilder {
        ShareManager manager;

        public ShareBuilder(Context context) {
            // The field is always null at this point, so every builder gets a new manager.
            if (manager == null) {
                manager = new ShareManager(context);
            }
        }

        /**
         * Each with-method overwrites one field and returns this for chaining. Calling it again
         * replaces the earlier value, and applyParams later skips null or empty strings.
         */
        public ShareBuilder withTitle(String title) {
            manager.title = title;
            return this;
        }

        public ShareBuilder withText(String text) {
            manager.text = text;
            return this;
        }

        public ShareBuilder withImageUrl(String imageUrl) {
            manager.imageUrl = imageUrl;
            return this;
        }

        public ShareBuilder withImagePath(String imagePath) {
            manager.imagePath = imagePath;
            return this;
        }

        public ShareBuilder withUrl(String url) {
            manager.url = url;
            return this;
        }

        public ShareBuilder withSite(String site) {
            manager.site = site;
            return this;
        }

        public ShareBuilder withSiteUrl(String siteUrl) {
            manager.siteUrl = siteUrl;
            return this;
        }

        public ShareBuilder withTitleUrl(String titleUrl) {
            manager.titleUrl = titleUrl;
            return this;
        }

        public ShareBuilder withMusicUrl(String musicUrl) {
            manager.musicUrl = musicUrl;
            return this;
        }

        public ShareBuilder withShareType(int shareType) {
            manager.shareType = shareType;
            return this;
        }

        /**
         * The relaying callback reads this field when a result arrives, so a listener set here
         * after build still receives results of a share already started.
         */
        public ShareBuilder withListener(ShareListener listener) {
            manager.listener = listener;
            return this;
        }

        /**
         * Returns the live manager, not a copy, so with-calls made on the builder afterwards still
         * change it.
         */
        public ShareManager build() {
            return manager;
        }
    }

    /**
     * Relayed from the platform listener; each method mirrors the PlatformActionListener callback
     * of the same name.
     */
    public interface ShareListener {
        void onComplete(Platform platform, int i, HashMap<String, Object> hashMap);

        void onError(Platform platform, int i, Throwable throwable);

        void onCancel(Platform platform, int i);
    }
}
