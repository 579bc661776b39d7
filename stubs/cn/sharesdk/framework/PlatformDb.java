package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's account store of one platform. Only a test's own call stores an
 * account in it (put "userID", "token", "nickname", "pf"), standing for what the network's
 * client app would hand back on sign-in.
 */
public class PlatformDb {
    /**
     * Kept in memory only; ShareSDK's store keeps accounts across app runs.
     */
    private final HashMap<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getToken() {
        return get("token");
    }

    HashMap<String, Object> toMap() {
        return new HashMap<String, Object>(values);
    }
}
