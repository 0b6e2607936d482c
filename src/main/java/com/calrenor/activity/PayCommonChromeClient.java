/*
 * Chrome client for the common pay web view; it keeps the activity but passes JavaScript alerts
 * unchanged to the default WebChromeClient handling.
 */
package com.calrenor.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient
 */
final class PayCommonChromeClient extends WebChromeClient {

    private PayCommonActivity activity;

    PayCommonChromeClient(PayCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
