package cn.sharesdk.framework;

import cn.sharesdk.system.text.ShortMessage;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's platform: share and sign-in services are not rebuilt here. No client app
 * of a network is installed unless a test's own call installs it (text messages always are).
 * Sign-in answers with the account that a test stored in getDb(), or an error when there is none;
 * a share keeps its params and succeeds only through an installed client.
 */
public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private boolean clientValid;
    private boolean authValid;
    private PlatformActionListener listener;
    private ShareParams shareParams;

    Platform(String name) {
        this.name = name;
        clientValid = ShortMessage.NAME.equals(name);
    }

    public boolean isClientValid() {
        return clientValid;
    }

    /**
     * A test's own call: installs or removes this network's client app.
     */
    public void setClientValid(boolean clientValid) {
        this.clientValid = clientValid;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    /**
     * Keeps the stored account, so a later showUser succeeds again; ShareSDK's removeAccount also
     * clears the platform's account store.
     */
    public void removeAccount(boolean removeCookie) {
        authValid = false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sign-in here never goes through a client app, so the setting changes nothing.
     */
    public void SSOSetting(boolean disabled) {
    }

    /**
     * Calls back at once on the caller's thread; ShareSDK signs in through the network and calls
     * back later on another thread.
     */
    public void showUser(String account) {
        if (db.getUserId() == null) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable(name + ": no account"));
            return;
        }
        authValid = true;
        listener.onComplete(this, ACTION_USER_INFOR, db.toMap());
    }

    public void share(ShareParams params) {
        shareParams = params;
        if (listener == null) {
            return;
        }
        if (clientValid) {
            // Succeeds without sending anything; ShareSDK's share posts through the network.
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params));
        } else {
            listener.onError(this, ACTION_SHARE, new Throwable(name + " is not installed"));
        }
    }

    /**
     * The params of the last share, for a test to read.
     */
    public ShareParams getShareParams() {
        return shareParams;
    }

    public PlatformDb getDb() {
        return db;
    }

    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) {
            put("title", title);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            put("url", url);
        }

        public void setSite(String site) {
            put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            put("siteUrl", siteUrl);
        }

        public void setTitleUrl(String titleUrl) {
            put("titleUrl", titleUrl);
        }

        public void setMusicUrl(String musicUrl) {
            put("musicUrl", musicUrl);
        }

        public void setShareType(int shareType) {
            put("shareType", shareType);
        }
    }
}
