/*
 * Receives the login history request's outcome for LoginHistoryActivity: a success stores the list
 * on the activity and redraws it, and a failure posts a code to the activity's handler.
 */
package com.calrenor.activity;

import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.entity.LoginHistory;

import java.util.List;

/**
 * Login history answer: the list is shown; a failure goes to the handler (3 = server, 5 =
 * network).
 */
final class LoginHistoryCallback implements HistoryActionListener {
    private LoginHistoryActivity activity;

    LoginHistoryCallback(LoginHistoryActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSuccess(Object obj, String msg) {
        // Only the success path checks destroyed; failures post to the handler even after the
        // screen is gone.
        if (!activity.destroyed) {
            // The success object must be a list; the cast is unchecked, so a wrong element type
            // fails only when an entry is read.
            activity.loginHistories = (List<LoginHistory>) obj;
            LoginHistoryActivity.showLoginHistory(activity);
        }
    }

    @Override
    public final void onAction(String code, String msg) {
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    public final void onError(Exception exception) {
        activity.handler.sendEmptyMessage(5);
    }
}
