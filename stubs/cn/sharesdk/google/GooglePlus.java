/*
 * Unlike ShareSDK's GooglePlus, this doesn't extend Platform.
 */
package cn.sharesdk.google;

/**
 * Stand-in for ShareSDK's Google+ platform: share and sign-in services are not rebuilt here.
 */
public class GooglePlus {
    public static final String NAME = "GooglePlus";
}
