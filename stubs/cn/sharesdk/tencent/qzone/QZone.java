/*
 * Unlike ShareSDK's QZone, this doesn't extend Platform.
 */
package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's Qzone platform: share and sign-in services are not rebuilt here.
 */
public class QZone {
    public static final String NAME = "QZone";
}
