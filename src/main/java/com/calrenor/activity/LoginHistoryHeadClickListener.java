package com.calrenor.activity;

import android.view.View;

/**
 * The title bar's add icon: a login with another account, starting at the login selector.
 */
final class LoginHistoryHeadClickListener implements View.OnClickListener {
    private LoginHistoryActivity activity;

    LoginHistoryHeadClickListener(LoginHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.launchLogin("", "");
    }
}
