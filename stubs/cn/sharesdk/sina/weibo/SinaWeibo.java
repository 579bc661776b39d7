/*
 * Unlike ShareSDK's SinaWeibo, this doesn't extend Platform.
 */
package cn.sharesdk.sina.weibo;

/**
 * Stand-in for ShareSDK's Sina Weibo platform: share and sign-in services are not rebuilt here.
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
