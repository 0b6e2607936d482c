/*
 * Click handler for one login-history row. It compares the record's platform case-insensitively,
 * maps it to a numeric login-type string and asks LoginHistoryActivity to launch that login with
 * the stored third-party uid. Email records also pass the saved name, through
 * launchLoginWithEmail.
 */
package com.calrenor.base.adapter;

import android.view.View;

import com.calrenor.activity.LoginHistoryActivity;
import com.calrenor.base.entity.LoginHistory;

final class LoginHistoryClickListener implements View.OnClickListener {

    private LoginHistoryAdapter adapter;
    private LoginHistory history;

    LoginHistoryClickListener(LoginHistoryAdapter adapter, LoginHistory history) {
        this.adapter = adapter;
        this.history = history;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // This is the adapter's package-visible activity field, the LoginHistoryActivity that was
        // cast in its constructor.
        LoginHistoryActivity activity = adapter.activity;
        if ("anonymous".equalsIgnoreCase(history.platform)) {
            activity.launchLogin("9", history.third_uid);
        } else if ("facebook".equalsIgnoreCase(history.platform)) {
            activity.launchLogin("3", history.third_uid);
        } else if ("google".equalsIgnoreCase(history.platform)){
            activity.launchLogin("11",history.third_uid);
        } else if ("line".equalsIgnoreCase(history.platform)){
            activity.launchLogin("12",history.third_uid);
        } else if ("vk".equalsIgnoreCase(history.platform)){
            activity.launchLogin("13",history.third_uid);
        } else if ("twitter".equalsIgnoreCase(history.platform)){
            activity.launchLogin("10",history.third_uid);
        } else if ("email".equalsIgnoreCase(history.platform)){
            activity.launchLoginWithEmail("14", history.third_uid,history.name);
        } else{
            // An unlisted platform falls back to type 4 with an empty uid, and so does a null
            // platform, because equalsIgnoreCase(null) returns false.
            activity.launchLogin("4", "");
        }
    }

}
