package com.calrenor.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the bind page; its result comes back to PersonCenterActivity under request 65533.
 */
final class PersonalInfoClickListener implements View.OnClickListener {

	private PersonCenterActivity activity;

	PersonalInfoClickListener(PersonCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, PersonalInfoActivity.class);
		// PersonalInfoActivity hands formtype to UserBindActivity, whose result names it in "from".
		intent.putExtra("formtype", "bind-to-switch");
		activity.startActivityForResult(intent, 65533);
	}
}
