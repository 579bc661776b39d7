/*
 * Holds shared constants: an intent extra key and the cache and image folder paths under external
 * storage.
 */
package com.mirovik.qihang.lib;

import android.os.Environment;

public class Key {

    public static final String INTENT_WEB_URL = "intent_web_url";

    // 本地存放缓存的位置
    public static final String FOLDER_CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/youcai/";

    public static final String FOLDER_IMG_PATH = FOLDER_CACHE_PATH + "image/";
}
