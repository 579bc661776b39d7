/*
 * Unlike ShareSDK's Wechat, this doesn't extend Platform.
 */
package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's WeChat platform: share and sign-in services are not rebuilt here.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
