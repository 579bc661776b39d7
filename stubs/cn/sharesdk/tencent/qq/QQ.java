/*
 * Unlike ShareSDK's QQ, this doesn't extend Platform.
 */
package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK's QQ platform: share and sign-in services are not rebuilt here.
 */
public class QQ {
    public static final String NAME = "QQ";
}
