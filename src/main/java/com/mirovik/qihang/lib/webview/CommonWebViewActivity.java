/*
 * Shows one web page filling the screen, loaded from the URL in the Key.INTENT_WEB_URL extra into
 * a WebView built in code with its default settings.
 */
package com.mirovik.qihang.lib.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.mirovik.qihang.lib.Key;

/**
 * Description: 打开网页
 */
public class CommonWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(Key.INTENT_WEB_URL));
    }
}
