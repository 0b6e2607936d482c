/*
 * Handles the reply to unbinding the safe email. Each outcome hides the loading indicator. Success
 * shows the bind form again, and a refusal shows the server's message, or a generic error when the
 * message is empty.
 */
package com.calrenor.activity;

import android.text.TextUtils;

import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.utils.Logger;

final class EmailUnbindCallback implements HistoryActionListener {

	private PersonalSafeActivity activity;

	EmailUnbindCallback(PersonalSafeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object obj, String msg) {
		activity.showLoading(false);
		Logger.showToast(activity, activity.getString(R.string.sdk_safe_unbind_success));
		// Passing "" makes showStatus treat the account as unbound, so the bind form returns and
		// the address text is cleared.
		EmailStatusCallback.showStatus(activity, "");
	}

	@Override
	public final void onAction(String code, String msg) {
		activity.showLoading(false);
		// SendEmailStatusListener passes the server's errorMsg on.
		Logger.showToast(activity, TextUtils.isEmpty(msg) ? activity.getString(R.string.sdk_error_exception) : msg);
	}

	@Override
	public final void onError(Exception exception) {
		activity.showLoading(false);
		// A failed request leaves the unbind view in place, so the player can retry.
		Logger.showToast(activity, activity.getString(R.string.sdk_login_notice_autologin_exception));
	}
}
