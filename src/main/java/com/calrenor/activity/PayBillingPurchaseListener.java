/*
 * Receives the outcome of the purchase flow started in PayBillingActivity.reconnect. A failure
 * ends the activity with the library's message for the response code; a success stores the
 * purchase under the activity's order id and sends it to the server with request code 3, where
 * code 2 marks a purchase found at start.
 */
package com.calrenor.activity;

import com.calrenor.base.purchase.PurchaseStore;
import com.calrenor.base.utils.Logger;
import com.calrenor.googleplay.BillingHelper;
import com.calrenor.googleplay.BillingResult;
import com.calrenor.googleplay.GooglePurchase;

final class PayBillingPurchaseListener implements BillingHelper.PurchaseListener {

    private PayBillingActivity activity;

    PayBillingPurchaseListener(PayBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, GooglePurchase purchase) {
        Logger.debug(PayBillingActivity.TAG, "Purchase finished: " + result);
        // Loading is hidden before finishWithError, which hides it again through close.
        if (result.isFailure()) {
            activity.showLoading(false);
            activity.finishWithError(BillingHelper.getResponseMessage(result.responseCode));
            return;
        }
        // The purchase is kept before verification, so it can be settled later until consumed.
        PurchaseStore.save("google", activity.orderId, purchase.signature, purchase.purchaseData,
                purchase.purchaseToken, purchase.orderId);
        activity.verifyPurchase(purchase, 3);
    }
}
