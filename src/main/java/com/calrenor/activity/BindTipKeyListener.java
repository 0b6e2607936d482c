package com.calrenor.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on the bind tip after a guest login: the player goes on to the game, as with
 * BindToGameListener.
 */
final class BindTipKeyListener implements DialogInterface.OnKeyListener {
    private LoginActivity activity;

    BindTipKeyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finishLogin();
        }
        return true;
    }
}
