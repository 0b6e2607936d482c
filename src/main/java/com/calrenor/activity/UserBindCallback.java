/*
 * Turns the bind answer into a toast and ends UserBindActivity. Only a success sets RESULT_OK,
 * with "from" carrying the caller's formtype. Every other path finishes without a result, so the
 * caller sees RESULT_CANCELED.
 */
package com.calrenor.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.entity.LoginResponse;
import com.calrenor.base.utils.Logger;

/**
 * Bind answer. UserInfoFallbackListener reports a bind with "0" and SdkCache.userInfo updated, a
 * refusal with "" and the server's message in the failed response's email.
 */
final class UserBindCallback implements HistoryActionListener {
    private UserBindActivity activity;

    UserBindCallback(UserBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj, String msg) {
        // Any message other than "0" takes the error branch, which casts obj to LoginResponse.
        if ("0".equals(msg)) {
            Logger.showToast(activity, R.string.sdk_bind_success);
            activity.setResult(UserBindActivity.RESULT_OK, new Intent().putExtra("from", activity.formType));
        } else {
            String error = ((LoginResponse) obj).email;
            // An empty or null email falls back to the generic error text.
            Logger.showToast(activity, TextUtils.isEmpty(error) ? activity.getString(R.string.sdk_error_exception) : error);
        }
        activity.finish();
    }

    @Override
    public final void onAction(String code, String msg) {
        // Gives the same generic toast as a refusal with no message.
        Logger.showToast(activity, R.string.sdk_error_exception);
        activity.finish();
    }

    @Override
    public final void onError(Exception exception) {
        Logger.showToast(activity, R.string.sdk_login_notice_autologin_exception);
        activity.finish();
    }
}
