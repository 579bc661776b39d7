package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's entry point: share and sign-in services are not rebuilt here.
 */
public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();

    /**
     * The same Platform for a name each time.
     */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            // Unknown names get one too; ShareSDK returns null for them.
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
