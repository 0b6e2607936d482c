/*
 * Opens a payment page for one order in a WebView and reports back to the calling activity through
 * result codes with a message extra. onCreate checks the launch extras, builds the redirect URL
 * from the order id and the cached user id, then adds the WebView to the layout. Both back
 * navigation and the toolbar home item set result code 4. onDestroy tears the WebView down and
 * also copes with onCreate returning before it was created.
 */
package com.calrenor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.calrenor.base.utils.Logger;
import com.calrenor.base.utils.SdkCache;

@SuppressLint("SetJavaScriptEnabled")
public class PayCommonActivity extends BaseActivity {
    public final String TAG = PayCommonActivity.class.getName();

    private String orderId;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_pay_common);
        showLoading(true);

        Intent launchIntent = getIntent();
        // Without extras, the activity returns result code 0 with a message and stops before any
        // WebView exists, which is why onDestroy checks for null.
        if (launchIntent.getExtras() == null) {
            Intent intent = new Intent();
            intent.putExtra("message", "参数异常");
            setResult(0, intent);
            finish();
            return;
        }

        // A missing order_id gives null, which string concatenation writes into the URL as the
        // text "null".
        this.orderId = launchIntent.getExtras().getString("order_id");


        // Built on the application context rather than the activity and added to the layout in
        // code; JavaScript and script-opened windows are enabled for the payment page.
        this.webView = new WebView(getApplicationContext());
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.webView.setLayoutParams(webParams);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setWebViewClient(new PayCommonWebViewClient(this));
        this.webView.setWebChromeClient(new PayCommonChromeClient(this));
        String url;
        // SdkCache.userInfo must be non-null here, and test mode selects the sandbox host.
        if(Logger.isTestMode()) {
            url = "http://test-pay-sandbox.vendor.example/redirect?oid="+ this.orderId +"&uid=" + SdkCache.userInfo.uid;
        } else {
            url = "https://pay.vendor.example/redirect?oid="+ this.orderId +"&uid=" + SdkCache.userInfo.uid;
        }
        url = com.android.a.a.a.serverUrl(url);

        Logger.debug(this.TAG, url);

        this.webView.loadUrl(url);
        LinearLayout layout = (LinearLayout) findViewById(R.id.sdk_pay_common_web);
        layout.addView(this.webView);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("message", "情况1：用户取消支付操作；情况2：玩家支付成功后，支付结果延迟通知；");
        // The result must be set before super finishes the activity, otherwise the caller would
        // not receive code 4.
        setResult(4, intent);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item's id is looked up by name at runtime; that item gets the same code 4
        // result as the back key before normal handling continues.
        if(item.getItemId() == Logger.getResId("android", "id", "home")) {
            Intent intent = new Intent();
            intent.putExtra("message", "情况1：用户取消支付操作；情况2：玩家支付成功后，支付结果延迟通知；");
            setResult(4, intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if(this.webView != null) {
            // The view is detached from its parent before it is destroyed, and the field is
            // cleared so that no later code touches a destroyed WebView.
            this.webView.clearHistory();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

}
