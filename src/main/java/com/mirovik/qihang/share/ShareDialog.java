/*
 * Shows a full-width share panel at the bottom of the screen and forwards a button tap to the
 * matching ShareManager method. The static region is read when the dialog is built to choose the
 * Chinese or English layout, and again when the first tap builds the manager to choose the title,
 * text and site name. The URL, image, music and share type setters and setListener matter only
 * before that first tap, because the manager copies these values once and keeps them. The default
 * listener closes the dialog on completion or cancel and shows a toast on error.
 */
package com.mirovik.qihang.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Public, static and shared by every dialog; any value other than exactly "China" selects the
     * English texts and layout.
     */
    public static String region = "China";

    private ShareManager shareManager; // 分享管理器
    private LinearLayout container;

    private String chineseSiteName = "Chinaware";
    private String englishSiteName = "Chinaware";

    private String chineseTitle = "一起来体验釉彩的乐趣";
    private String englishTitle = "Come and enjoy the fun of Chinaware";

    private String chineseText  = "釉彩知识，陶瓷历史、动手拉坯、作品展示，尽在釉彩app，快分享给你的小伙伴们一起来玩吧。";
    private String englishText = "Learn the knowledge and the history of ceramic chinaware. Create and show your own customized ceramics. Please share this awesome app with your friends";
    /**分享Url*/
    private String shareUrl = "http://api.app.example/project/en.html";
    private String imageUrl = "http://api.app.example/image/chinaware.png";
    /**
     * Null until set; while it is empty an image-type share is refused in onClick.
     */
    private String imagePath;
    private String musicUrl;
    /**
     * Defaults to a webpage share. With SHARE_IMAGE, taps are refused until imagePath is set.
     */
    private int shareType = Platform.SHARE_WEBPAGE;

    /**
     * Completion and cancel close the dialog, while an error only shows a toast in the current
     * region's language.
     */
    private ShareManager.ShareListener listener = new ShareManager.ShareListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ShareDialog.this.dismiss();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (isChinaRegion()) {
                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Please check network connection", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ShareDialog.this.dismiss();
        }
    };

    /**
     * This constructor only applies the theme; it neither builds the window nor binds the buttons,
     * so a dialog made this way has no share panel.
     */
    public ShareDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public ShareDialog(@NonNull Context context) {
        // initWindow must run before bindViews, because bindViews adds the inflated layout to the
        // container that initWindow creates.
        this(context, android.support.v7.appcompat.R.style.Base_Theme_AppCompat_Dialog);
        initWindow();
        bindViews();
    }

    @Override
    public void addContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        // Only addContentView calls pass through this no-title request; the setContentView call in
        // initWindow does not.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.addContentView(view, params);
    }

    /**
     * This and the setters below are read only when the first accepted tap builds the share
     * manager; later calls change nothing for this dialog.
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    private void initWindow() {
        // The transparent container becomes the content view, so only the inflated layout is
        // visible.
        container = new LinearLayout(getContext());
        container.setBackgroundColor(Color.TRANSPARENT);
        container.setOrientation(LinearLayout.VERTICAL);

        setContentView(container);

        Window window = this.getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 底部居中显示，并去除系统默认的Padding
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);

            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }

    private void bindViews() {
        View view = null;
        // The layout is fixed at construction. A later change to region swaps the texts only if
        // the manager has not yet been built.
        if (isChinaRegion()) {
            view = View.inflate(getContext(), R.layout.layout_share_dialog, null);
        } else {
            view = View.inflate(getContext(), R.layout.layout_share_dialog_en, null);
        }

        container.addView(view);

        // The dialog itself handles these taps in onClick.
        view.findViewById(R.id.ivWX).setOnClickListener(this);
        view.findViewById(R.id.ivPYQ).setOnClickListener(this);
        view.findViewById(R.id.ivQQ).setOnClickListener(this);
        view.findViewById(R.id.ivQQZone).setOnClickListener(this);
        view.findViewById(R.id.ivWB).setOnClickListener(this);
        view.findViewById(R.id.ivFacebook).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    /**
     * Built at most once per dialog, with texts chosen by the region at that moment, into a
     * ShareManager of the dialog's own.
     */
    private void ensureShareManager() {
        // Null until the first accepted tap; after that, the same manager and its copied values
        // serve every later tap.
        if (shareManager == null) {
            shareManager = new ShareManager.ShareBuilder(getContext())
                    .withTitle(isChinaRegion() ? chineseTitle : englishTitle)
                    .withText(isChinaRegion() ? chineseText : englishText)
                    .withImageUrl(imageUrl)
                    .withImagePath(imagePath)
                    .withUrl(shareUrl)
                    .withSite(isChinaRegion() ? chineseSiteName : englishSiteName)
                    .withSiteUrl(shareUrl)
                    .withTitleUrl(shareUrl)
                    .withMusicUrl(musicUrl)
                    .withShareType(shareType)
                    .withListener(listener)
                    .build();
        }
    }

    @Override
    public void onClick(View v) {
        // An image share with no local path yet shows a processing toast and returns early,
        // leaving the dialog open so the user can tap again after the path is set.
        if (Platform.SHARE_IMAGE == shareType && TextUtils.isEmpty(imagePath)) {
            if (isChinaRegion()) {
                Toast.makeText(getContext(), "正在处理图片", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "processing...", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // The manager is built here rather than in the constructor, so setter calls made after
        // construction still reach it.
        ensureShareManager();
        int id = v.getId();
        /*微信*/
        if (id == R.id.ivWX) {
            // Each share call returns after starting the share or after a missing-app toast; the
            // share result reaches the listener later.
            shareManager.shareToWechat();
        }
        /*朋友圈*/
        if (id == R.id.ivPYQ) {
            shareManager.shareToWechatMoments();
        }
        /*QQ*/
        if (id == R.id.ivQQ) {
            shareManager.shareToQQ();
        }
        /*QQ空间*/
        if (id == R.id.ivQQZone) {
            shareManager.shareToQZone();
        }
        /*微博*/
        if (id == R.id.ivWB) {
            shareManager.shareToWeibo();
        }
        /*谷歌*/
        if (id == R.id.ivGoogle) {
            shareManager.shareToGooglePlus();
        }
        /*Facebook*/
        if (id == R.id.ivFacebook) {
            shareManager.shareToFacebook();
        }
        /*信息*/
        if (id == R.id.ivMsg) {
            shareManager.shareBySms();
        }
        /*取消*/
        if (id == R.id.tvCancel) {
            dismiss();
        }
        // Every accepted tap closes the dialog here, including when the share was refused because
        // the client app is missing.
        dismiss();
    }

    private boolean isChinaRegion() {
        // An exact, case-sensitive match: a null region or "china" counts as not China.
        return "China".equals(region);
    }

    public void setListener(ShareManager.ShareListener listener) {
        // A null argument keeps the current listener. A new listener takes effect only if set
        // before the first tap builds the manager.
        if (listener != null) {
            this.listener = listener;
        }
    }
}
