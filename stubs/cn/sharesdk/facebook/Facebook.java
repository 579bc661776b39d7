/*
 * Unlike ShareSDK's Facebook, not a Platform subclass.
 */
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Facebook platform: share and sign-in services are not rebuilt here.
 */
public class Facebook {
    public static final String NAME = "Facebook";

    public static class ShareParams extends Platform.ShareParams {
    }
}
