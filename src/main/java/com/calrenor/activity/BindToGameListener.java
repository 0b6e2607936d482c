package com.calrenor.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * "Go to the game" on the bind tip: the guest login is finished without binding.
 */
final class BindToGameListener implements View.OnClickListener {
    private LoginActivity activity;
    private AlertDialog dialog;

    BindToGameListener(LoginActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.finishLogin();
    }
}
