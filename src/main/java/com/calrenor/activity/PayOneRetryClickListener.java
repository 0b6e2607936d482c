/*
 * The retry button of PayOneActivity's failure dialog: it closes the dialog, shows loading again
 * and resends the same purchase for verification.
 */
package com.calrenor.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.onestore.iap.api.PurchaseData;

final class PayOneRetryClickListener implements View.OnClickListener {

    private PayOneActivity activity;
    private AlertDialog dialog;
    private PurchaseData purchaseData;
    /**
     * The code handed back to verifyPurchase, taken from the dialog's original request.
     */
    private int responseCode;

    PayOneRetryClickListener(PayOneActivity activity, AlertDialog dialog, PurchaseData purchaseData,
                             int responseCode) {
        this.activity = activity;
        this.dialog = dialog;
        this.purchaseData = purchaseData;
        this.responseCode = responseCode;
    }

    @Override
    public void onClick(View v) {
        // The same purchase is sent for verification again with the code it was first sent with.
        dialog.dismiss();
        // Loading is shown again because the activity hides it before showing the dialog.
        activity.showLoading(true);
        activity.verifyPurchase(purchaseData, responseCode);
    }
}
