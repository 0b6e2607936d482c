package com.calrenor.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.utils.Logger;

/**
 * Password reset answer: once the mail is sent the screen closes with result 4 and the notice as
 * "message"; a refusal shows the server's message and the screen stays.
 */
final class SendEmailListner implements HistoryActionListener {
    private LoginByFindPassword activity;

    SendEmailListner(LoginByFindPassword activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj, String msg) {
        activity.showLoading(false);
        String notice = activity.getString(R.string.sdk_login_findpw_sent);
        Logger.showToast(activity, notice);
        activity.setResult(4, new Intent().putExtra("message", notice));
        activity.finish();
    }

    @Override
    public final void onAction(String code, String msg) {
        activity.showLoading(false);
        Logger.showToast(activity, TextUtils.isEmpty(msg) ? activity.getString(R.string.sdk_error_exception) : msg);
    }

    @Override
    public final void onError(Exception exception) {
        activity.showLoading(false);
        Logger.showToast(activity, R.string.sdk_login_notice_autologin_exception);
    }
}
