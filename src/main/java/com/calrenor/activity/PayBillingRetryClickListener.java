/*
 * Retry button of the dialog: it dismisses the dialog, turns on the loading state, and hands the
 * stored purchase to retryPurchase so it runs through verification again.
 */
package com.calrenor.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.calrenor.googleplay.GooglePurchase;

final class PayBillingRetryClickListener implements View.OnClickListener {

    private PayBillingActivity activity;
    private AlertDialog dialog;
    private GooglePurchase purchase;

    PayBillingRetryClickListener(PayBillingActivity activity, AlertDialog dialog,
                                 GooglePurchase purchase) {
        this.activity = activity;
        this.dialog = dialog;
        this.purchase = purchase;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showLoading(true);
        activity.retryPurchase(purchase);
    }
}
