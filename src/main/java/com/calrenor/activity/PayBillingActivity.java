/*
 * Drives one Google Play purchase from intent extras to a result for the caller. reconnect opens a
 * BillingHelper and either settles a stored purchase of the same product (request code 2) or
 * starts a new purchase (request code 3). verifyPurchase sends it to the server, and
 * BillingHandler turns the posted messages into a consume, a retry dialog or a finished activity.
 * requestFrom and verifyResult carry state between these steps, and billingHelper is null once the
 * activity is destroyed.
 */
package com.calrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrenor.base.account.AccountApi;
import com.calrenor.base.purchase.PurchaseStore;
import com.calrenor.base.utils.Logger;
import com.calrenor.googleplay.BillingHelper;
import com.calrenor.googleplay.GooglePurchase;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Buys one Google Play product for the order given in the extras. It first settles an unconsumed
 * purchase of the same product, then verifies each purchase with the server and consumes it.
 */
public class PayBillingActivity extends BaseActivity {

    static final String TAG = "PayBillingActivity";

    /**
     * Both ids come only from the extras; onCreate stops before any billing call when either is
     * empty.
     */
    String productId;
    String orderId;
    BillingHelper billingHelper;
    BillingHandler handler;

    /** Set while a failed verification is sent again. */
    AtomicBoolean retrying = new AtomicBoolean(false);

    /** Set while an earlier purchase is settled; after a retry of it the order's own purchase follows. */
    boolean needsReconnect;

    /**
     * The request code of the last verification, reused by retryPurchase so a retry reports the
     * same origin.
     */
    private int requestFrom;

    /** The server's code for the purchase being consumed; a finished retry ends with it. */
    int verifyResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().getString("order_id");
            productId = getIntent().getExtras().getString("product_id");
        }
        // A missing extras bundle leaves both ids null, which TextUtils.isEmpty also rejects.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(orderId)) {
            finishWithError("Please put product id and order id.");
            return;
        }
        handler = new BillingHandler(this);
        showLoading(true);
        reconnect();
    }

    /** Connects to Google Play again and goes on with the stored purchases or a new one. */
    final void reconnect() {
        // Both flags are cleared so a fresh connection starts with no pending settle or retry.
        needsReconnect = false;
        retrying.set(false);
        // The old helper is disposed first so only one billing connection is open at a time.
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        billingHelper = new BillingHelper();
        // Only the first stored purchase of this product is handled; it returns before the
        // purchase flow, so no second purchase starts while one is unconsumed.
        for (GooglePurchase purchase : billingHelper.queryPurchases()) {
            if (productId.equalsIgnoreCase(purchase.productId)) {
                Logger.showToast(this, R.string.sdk_pay_order_notice_old);
                // Keyed by the purchase's own SDK order id, so a purchase found again on a later
                // start is not stored twice.
                if (!PurchaseStore.contains(purchase.sdkOrderId)) {
                    PurchaseStore.save("google", purchase.sdkOrderId, purchase.signature, purchase.purchaseData,
                            purchase.purchaseToken, purchase.orderId);
                }
                needsReconnect = true;
                verifyPurchase(purchase, 2);
                return;
            }
        }
        billingHelper.launchPurchaseFlow(productId, orderId, new PayBillingPurchaseListener(this));
    }

    final void verifyPurchase(GooglePurchase purchase, int requestFrom) {
        // Stored before the request, so retryPurchase can send the same code again.
        this.requestFrom = requestFrom;
        AccountApi.getInstance().payGoogle(purchase, requestFrom, new PayBillingCheckCallback(this, purchase));
    }

    final void retryPurchase(GooglePurchase purchase) {
        retrying.set(true);
        verifyPurchase(purchase, requestFrom);
    }

    /** A purchase the server did not accept stays stored, so it can be settled later. */
    static void handlePurchase(GooglePurchase purchase) {
        Logger.error(TAG, "Purchase not accepted, kept for later: " + purchase.orderId);
    }

    /**
     * The caller receives the given code together with the text under "message"; close also hides
     * the loading indicator.
     */
    final void finishWithResult(int code, String message) {
        Intent data = new Intent();
        data.putExtra("message", message);
        setResult(code, data);
        close();
    }

    /**
     * The toast uses the application context so it can outlive this activity.
     */
    final void finishWithError(String message) {
        Logger.error(TAG, "**** Google Bill Error: " + message);
        Logger.showToast(getApplicationContext(), message);
        finishWithResult(RESULT_CANCELED, message);
    }

    final void close() {
        showLoading(false);
        finish();
    }

    @Override
    protected void onDestroy() {
        // billingHelper becomes null after disposal, which is why case 100 checks it before
        // consuming.
        super.onDestroy();
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity in memory;
     * messages arriving after it is collected are dropped.
     */
    public static final class BillingHandler extends Handler {
        private WeakReference<PayBillingActivity> activityRef;

        public BillingHandler(PayBillingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            PayBillingActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case 0:
                    // The message text comes in msg.obj as a String.
                    activity.finishWithError((String) msg.obj);
                    break;
                case 100:
                    // Verified: consume, and report the server's code once consumed.
                    activity.verifyResult = msg.arg1;
                    if (activity.billingHelper != null) {
                        activity.billingHelper.consumeAsync((GooglePurchase) msg.obj,
                                new PayBillingConsumeListener(activity, msg.arg1));
                    }
                    break;
                case 1:
                    // Codes 1000000 and 1000002 end with RESULT_OK and a fixed message; 1000006
                    // shows a notice and ends with result code 1.
                    if (msg.arg1 == 1000000 || msg.arg1 == 1000002) {
                        activity.finishWithResult(RESULT_OK, "订单验证成功，正在发钻中。。。");
                        break;
                    }
                    if (msg.arg1 == 1000006) {
                        Logger.showToast(activity, activity.getResources().getString(R.string.sdk_pay_google_notice_4));
                        activity.finishWithResult(1, "商品交易订单Google验证未通过");
                    }
                    break;
                case 101:
                    // Re-posts the code stored at case 100 as message 1; for example, 1000002
                    // stored there ends with RESULT_OK.
                    activity.handler.obtainMessage(1, activity.verifyResult, 0).sendToTarget();
                    break;
                case 2:
                    Logger.showToast(activity, activity.getResources().getString(R.string.sdk_pay_error_fail));
                    activity.finishWithResult(RESULT_CANCELED, "支付失败");
                    break;
                case 3:
                    // The loading indicator is hidden while the dialog waits for a choice.
                    activity.showLoading(false);
                    GooglePurchase purchase = (GooglePurchase) msg.obj;
                    AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    dialog.show();
                    // The button and text lookups below search this layout, so they must come
                    // after this call.
                    dialog.setContentView(R.layout.sdk_common_dialog_notitle);
                    // Neither a touch outside nor the back key closes the dialog, so the user has
                    // to press retry or close.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    TextView sureBtn = (TextView) dialog.findViewById(R.id.sdk_common_dialog_notitle_sure);
                    sureBtn.setText(activity.getResources().getString(R.string.sdk_pay_google_notice_alert_retry));
                    sureBtn.setOnClickListener(new PayBillingRetryClickListener(activity, dialog, purchase));
                    TextView cancelBtn = (TextView) dialog.findViewById(R.id.sdk_common_dialog_notitle_cancle);
                    cancelBtn.setText(activity.getResources().getString(R.string.sdk_pay_google_notice_alert_close));
                    cancelBtn.setOnClickListener(new PayBillingErrorClickListener(activity, dialog));
                    ((TextView) dialog.findViewById(R.id.sdk_common_dialog_notitle_content))
                            .setText(activity.getResources().getString(R.string.sdk_pay_notice6));
                    break;
            }
        }
    }
}
