/*
 * Dialog button handler that starts the billing client's login flow with request code 1001; the
 * activity's loginFlowListener receives the outcome.
 */
package com.calrenor.activity;

import android.content.DialogInterface;

final class PayOneLoginClickListener implements DialogInterface.OnClickListener {

    private PayOneActivity activity;

    PayOneLoginClickListener(PayOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 登录
        activity.purchaseClient.launchLoginFlowAsync(5, activity, 1001, activity.loginFlowListener);
    }
}
