/*
 * Handles the end of a consume call for one Google purchase and picks the next handler message
 * from the result and the activity's retrying flag. A successful consume first records the order
 * id for analytics. While retrying, a failure either ends the retry with message 101 (response
 * code 8) or posts message 0 with a failure string. Otherwise the retry path reconnects or posts
 * 101. Outside a retry, message 1 goes out with the list position whatever the result.
 */
package com.calrenor.activity;

import android.os.Message;

import com.calrenor.base.analytics.AnalyticsInit;
import com.calrenor.base.utils.Logger;
import com.calrenor.googleplay.BillingHelper;
import com.calrenor.googleplay.BillingResult;
import com.calrenor.googleplay.GooglePurchase;

/**
 * 消耗完成之后调用此监听器
 */
final class PayBillingConsumeListener implements BillingHelper.ConsumeListener {

    /**
     * Receives the consume result for one purchase and reports it to the activity's handler. The
     * server's verification code is passed back on the non-retry path.
     */
    private PayBillingActivity activity;
    /**
     * List position echoed back in arg1 of message 1.
     */
    private int position;

    PayBillingConsumeListener(PayBillingActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConsumeFinished(GooglePurchase purchase, BillingResult result) {
        Logger.debug("PayBillingActivity", "Consumption finished. Purchase: " + purchase + ", result: " + result);

        // A null billingHelper stops all handling, so no message reaches the handler for this
        // consume.
        if (activity.billingHelper == null) return;

        // A failure while not retrying is only logged here and falls through to the message 1
        // branch below.
        if (result.isFailure()) {
            Logger.error("PayBillingActivity", "Error while consuming: " + BillingHelper.getResponseMessage(result.responseCode));
            if (activity.retrying.get()) {
                if (result.responseCode == 8) {
                    activity.retrying.set(false);
                    activity.handler.sendEmptyMessage(101);
                    return;
                } else {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = activity.getResources().getString(R.string.sdk_pay_error_fail);
                    activity.handler.sendMessage(msg);
                    return;
                }
            }
        }

        if (result.isSuccess()) {
            Logger.debug("PayBillingActivity", "Consumption successful. Provisioning. Purchase.orderID=" + purchase.orderId);
            AnalyticsInit.recordOrder(purchase.orderId);
            Logger.error("PayBillingActivity", "delete by orderid=" + purchase.orderId);
        }

        // 是否重试验证
        if (activity.retrying.get()) {
            // App重连
            if (activity.needsReconnect) {
                // The reconnect branch leaves retrying set; only the other branch clears it before
                // posting 101.
                activity.reconnect();
            } else {
                activity.retrying.set(false);
                activity.handler.sendEmptyMessage(101);
            }
            return;
        } else {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = position;
            activity.handler.sendMessage(msg);
        }

        Logger.debug("PayBillingActivity", "End consumption flow.");
    }
}
