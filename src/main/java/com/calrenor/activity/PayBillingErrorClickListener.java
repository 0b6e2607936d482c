/*
 * Decline button of the retry dialog: it dismisses the dialog, reports result 11 with a fixed
 * message, then closes the activity.
 */
package com.calrenor.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class PayBillingErrorClickListener implements View.OnClickListener {

    private PayBillingActivity activity;
    private AlertDialog dialog;

    PayBillingErrorClickListener(PayBillingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finishWithResult(11, "Google支付成功，但订单验证信息发送失败，玩家拒绝重试");
        activity.close();
    }
}
