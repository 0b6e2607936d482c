/*
 * When run, builds and shows a yes/no alert with the given message. Yes calls the supplied
 * listener, and no just closes the dialog because its listener is null. As a Runnable it can be
 * posted to the UI thread.
 */
package com.calrenor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class PayOneDialogRunnable implements Runnable {

    private PayOneActivity activity;
    private String message;
    private DialogInterface.OnClickListener listener;

    PayOneDialogRunnable(PayOneActivity activity, String message, DialogInterface.OnClickListener listener) {
        this.activity = activity;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.btn_yes, listener)
                .setNegativeButton(R.string.btn_no, null)
                .create().show();
    }
}
