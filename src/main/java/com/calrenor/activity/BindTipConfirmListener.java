package com.calrenor.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * "Bind now" on the bind tip: opens the bind choice; whatever it ends with, LoginActivity's
 * reload request code then finishes the login.
 */
final class BindTipConfirmListener implements View.OnClickListener {
    private LoginActivity activity;
    private AlertDialog dialog;

    BindTipConfirmListener(LoginActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, PersonalInfoActivity.class);
        activity.startActivityForResult(intent, activity.reloadRequestCode);
    }
}
