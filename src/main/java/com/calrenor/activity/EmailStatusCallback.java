/*
 * Handles the reply to the safe-email status query on PersonalSafeActivity. Its static showStatus,
 * also called by the bind and unbind callbacks, switches the page between the bind form and the
 * bound address with unbind. The two layouts are always set to opposite visibility.
 */
package com.calrenor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.utils.Logger;

/**
 * Shows the bind form when the account has no safe email, else the bound address with unbind.
 */
final class EmailStatusCallback implements HistoryActionListener {

	private PersonalSafeActivity activity;

	EmailStatusCallback(PersonalSafeActivity activity) {
		this.activity = activity;
	}

	/**
	 * A null or empty safeEmail counts as unbound. In that case the bind form is shown and the
	 * current-address text is set to "".
	 */
	static void showStatus(PersonalSafeActivity activity, String safeEmail) {
		boolean bound = !TextUtils.isEmpty(safeEmail);
		activity.bindLayout.setVisibility(bound ? View.GONE : View.VISIBLE);
		activity.unbindLayout.setVisibility(bound ? View.VISIBLE : View.GONE);
		((TextView) activity.findViewById(R.id.sdk_login_safe_current)).setText(bound ? safeEmail : "");
	}

	@Override
	public final void onSuccess(Object obj, String msg) {
		activity.showLoading(false);
		// The success value must be a String, or null for no bound email; any other type throws
		// ClassCastException here.
		showStatus(activity, (String) obj);
	}

	@Override
	public final void onAction(String code, String msg) {
		activity.showLoading(false);
		// A refusal leaves both layouts as they were and only shows a generic error toast.
		Logger.showToast(activity, activity.getString(R.string.sdk_error_exception));
	}

	@Override
	public final void onError(Exception exception) {
		activity.showLoading(false);
		Logger.showToast(activity, activity.getString(R.string.sdk_login_notice_autologin_exception));
	}
}
