package com.calrenor.activity;

import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;

/**
 * Answer to LoginActivity's login switches: once they are in SdkCache.loginConfig the selector is
 * shown; a failed request goes to the handler like a failed login (3 = server, 5 = network).
 */
final class LoginConfigCallback implements HistoryActionListener {
    private LoginActivity activity;

    LoginConfigCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj, String msg) {
        if (!activity.destroyed) {
            activity.showLoginSelector();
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
