package com.calrenor.activity;

import android.content.Intent;
import android.view.View;

import com.calrenor.base.utils.SdkCache;

/**
 * Opens the screen of a person-center item: 1 bind account, 2 switch account, 3 safe email,
 * 4 pay history, 5 password reset mail (email accounts).
 */
final class FunctionItemClickListener implements View.OnClickListener {

	private PersonCenterActivity activity;
	private PersonCenterActivity.FunctionItem item;

	FunctionItemClickListener(PersonCenterActivity activity, PersonCenterActivity.FunctionItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		switch (item.id) {
			case 1:
				// Same page and request code as the personal info row.
				new PersonalInfoClickListener(activity).onClick(v);
				return;
			case 2:
				// A finished login ends here with RESULT_OK (request 65535), which closes the center.
				// The server's history switch picks the login history over the login screen.
				intent.setClass(activity, SdkCache.loginConfig != null && SdkCache.loginConfig.getHistory_user_onoff_control()
						? LoginHistoryActivity.class : LoginActivity.class);
				activity.startActivityForResult(intent, 65535);
				return;
			case 3:
				intent.setClass(activity, PersonalSafeActivity.class);
				break;
			case 4:
				intent.setClass(activity, PayHistoryActivity.class);
				break;
			case 5:
				intent.setClass(activity, LoginByFindPassword.class);
				break;
			default:
				return;
		}
		activity.startActivity(intent);
	}
}
