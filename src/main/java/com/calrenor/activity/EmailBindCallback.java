/*
 * Handles the reply to binding a safe email on PersonalSafeActivity. Every outcome hides the
 * loading indicator and shows a toast. On success it switches the page to the bound-address view
 * and clears the email field.
 */
package com.calrenor.activity;

import android.widget.EditText;

import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.utils.Logger;

final class EmailBindCallback implements HistoryActionListener {

	private PersonalSafeActivity activity;

	EmailBindCallback(PersonalSafeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object obj, String msg) {
		activity.showLoading(false);
		Logger.showToast(activity, activity.getString(R.string.sdk_safe_bind_success));
		EditText text = (EditText) activity.findViewById(R.id.sdk_login_safe_email);
		// The address is read before the field is cleared; clearing first would pass "" to
		// showStatus and show the bind form again.
		EmailStatusCallback.showStatus(activity, text.getText().toString().trim());
		text.setText("");
	}

	@Override
	public final void onAction(String code, String msg) {
		activity.showLoading(false);
		// A refusal keeps the typed address in the field, so the player can correct it and try
		// again.
		Logger.showToast(activity, activity.getString(R.string.sdk_safe_bind_failed));
	}

	@Override
	public final void onError(Exception exception) {
		activity.showLoading(false);
		Logger.showToast(activity, activity.getString(R.string.sdk_login_notice_autologin_exception));
	}
}
