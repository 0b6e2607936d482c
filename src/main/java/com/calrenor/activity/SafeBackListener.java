/*
 * The back button of PersonalSafeActivity: it closes the screen without setting a result.
 */
package com.calrenor.activity;

import android.view.View;

final class SafeBackListener implements View.OnClickListener {

	private PersonalSafeActivity activity;

	SafeBackListener(PersonalSafeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
