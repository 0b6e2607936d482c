package com.calrenor.activity;

import android.view.View;

import com.calrenor.base.adapter.PictureAdapter;

/**
 * A tap adds the path to the selection, a second tap removes it; the cell redraws its mark.
 */
final class PictureSelectListener implements PictureAdapter.OnPictureClickListener {

	private PictureListActivity activity;

	PictureSelectListener(PictureListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(View view, String path) {
		if (!activity.selectedPaths.remove(path)) {
			activity.selectedPaths.add(path);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
