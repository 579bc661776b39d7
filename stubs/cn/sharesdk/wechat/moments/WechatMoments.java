/*
 * Unlike ShareSDK's WechatMoments, this doesn't extend Platform.
 */
package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's WeChat Moments platform: share and sign-in services are not rebuilt here.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
