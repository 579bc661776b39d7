/*
 * Unlike ShareSDK's ShortMessage, this doesn't extend Platform.
 */
package cn.sharesdk.system.text;

/**
 * Stand-in for ShareSDK's text message platform: share and sign-in services are not rebuilt here.
 */
public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
