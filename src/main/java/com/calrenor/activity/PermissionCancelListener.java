/*
 * The cancel button of PermissionsActivity's dialog: it closes the dialog and ends the activity as
 * RESULT_CANCELED, so the caller sees the permission as not granted.
 */
package com.calrenor.activity;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;

final class PermissionCancelListener implements View.OnClickListener {

    private PermissionsActivity activity;
    private AlertDialog dialog;

    PermissionCancelListener(PermissionsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed before finish so the dialog does not outlive its activity's window.
        dialog.dismiss();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
