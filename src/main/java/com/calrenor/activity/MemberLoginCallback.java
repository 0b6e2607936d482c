/*
 * Receives the member login answer for LoginByMember and decides between closing the screen and
 * showing a message. A non-null result counts as logged in; a null result falls back to the
 * message in SdkCache.userInfo.email, then to a generic error.
 */
package com.calrenor.activity;

import android.text.TextUtils;

import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.utils.Logger;
import com.calrenor.base.utils.SdkCache;

/**
 * Member login answer: a logged-in user closes LoginByMember with RESULT_OK; a refusal shows the
 * server's message, which UserInfoResponseListener left in SdkCache.userInfo.email.
 */
final class MemberLoginCallback implements HistoryActionListener {
    private LoginByMember activity;

    MemberLoginCallback(LoginByMember activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj, String msg) {
        // Each of the three methods hides the loading indicator first, since LoginByMember shows
        // it just before the request.
        activity.showLoading(false);
        if (obj != null) {
            activity.setResult(LoginByMember.RESULT_OK);
            activity.finish();
        } else if (!TextUtils.isEmpty(SdkCache.userInfo.email)) {
            Logger.showToast(activity, SdkCache.userInfo.email);
        } else {
            Logger.showToast(activity, R.string.sdk_error_exception);
        }
    }

    @Override
    public final void onAction(String code, String msg) {
        activity.showLoading(false);
        // The server's code and msg are ignored here; the user sees only the generic error.
        Logger.showToast(activity, R.string.sdk_error_exception);
    }

    @Override
    public final void onError(Exception exception) {
        activity.showLoading(false);
        Logger.showToast(activity, R.string.sdk_login_notice_autologin_exception);
    }
}
