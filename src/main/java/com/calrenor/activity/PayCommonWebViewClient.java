/*
 * Routes link loads in the common pay web view: both shouldOverrideUrlLoading overloads turn their
 * input into a Uri and share handleUri. sms links, the LINE pay host and alipays links open
 * through external intents. Every other link loads in the same view. Page start and finish switch
 * the activity's loading indicator on and off.
 */
package com.calrenor.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrenor.base.utils.Logger;

final class PayCommonWebViewClient extends WebViewClient {

    private PayCommonActivity activity;

    PayCommonWebViewClient(PayCommonActivity activity) {
        this.activity = activity;
    }

    /**
     * Called from API 24 on, where the request supplies the Uri; older devices call the String
     * overload below.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        return handleUri(view, uri);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        return handleUri(view, uri);
    }

    /**
     * Always returns true, so the WebView never follows a link by itself: either an intent is
     * started or loadUrl is called here.
     */
    private boolean handleUri(WebView webView, Uri uri) {
        Logger.debug(activity.TAG, "Uri =" + uri);
        String host = uri.getHost();
        String scheme = uri.getScheme();
        // 短信链接交给系统短信应用处理
        if (!TextUtils.isEmpty(scheme) && scheme.startsWith("sms")) {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setDataAndType(uri, "vnd.android-dir/mms-sms");
            activity.startActivity(sendIntent);
            return true;
        }

        // LINE支付页面交给外部应用打开
        if (!TextUtils.isEmpty(host) && host.startsWith("web-pay.line.me")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            activity.startActivity(intent);
            return true;
        }

        // 支付宝链接交给支付宝应用处理
        if (!TextUtils.isEmpty(scheme) && scheme.startsWith("alipays")) {
            // Only this branch catches a failed startActivity, such as ActivityNotFoundException
            // when no app takes the alipays scheme. The link still counts as handled.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        webView.loadUrl(uri.toString());

        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.showLoading(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Paired with onPageFinished, so the loading indicator shows during each page load.
        activity.showLoading(true);
        super.onPageStarted(view, url, favicon);
    }
}
