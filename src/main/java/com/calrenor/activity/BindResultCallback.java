package com.calrenor.activity;

import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.utils.Logger;

/**
 * Login switches for PersonalInfoActivity: once in, the bind choice is shown; without them the
 * page closes with an error.
 */
final class BindResultCallback implements HistoryActionListener {
    private PersonalInfoActivity activity;

    BindResultCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj, String msg) {
        if (!activity.destroyed) {
            PersonalInfoActivity.initBindView(activity);
        }
    }

    @Override
    public final void onAction(String code, String msg) {
        Logger.showToast(activity, R.string.sdk_error_exception);
        activity.finish();
    }

    @Override
    public final void onError(Exception exception) {
        Logger.showToast(activity, R.string.sdk_login_notice_autologin_exception);
        activity.finish();
    }
}
