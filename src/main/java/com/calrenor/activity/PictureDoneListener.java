/*
 * The done button of PictureListActivity: it returns the current selection as the "paths" extra
 * with RESULT_OK and closes the screen.
 */
package com.calrenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

final class PictureDoneListener implements View.OnClickListener {

	private PictureListActivity activity;

	PictureDoneListener(PictureListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent data = new Intent();
		// A copy is returned, in tap order, so later changes to selectedPaths do not affect the
		// result.
		data.putStringArrayListExtra("paths", new ArrayList<String>(activity.selectedPaths));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
