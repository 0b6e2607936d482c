package com.calrenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Opens this app's system settings page, where a never-ask-again permission can still be granted;
 * the page itself closes as not granted.
 */
final class PermissionSettingListener implements View.OnClickListener {

    private PermissionsActivity activity;
    private AlertDialog dialog;

    PermissionSettingListener(PermissionsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
