package com.calrenor.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calrenor.base.adapter.DividerItemDecoration;
import com.calrenor.base.adapter.PictureAdapter;
import com.calrenor.base.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of the image files under the shared Pictures folder; tapping a cell selects or unselects
 * it, and the done button returns the selected paths as the "paths" extra with RESULT_OK.
 */
public class PictureListActivity extends BaseActivity {

	private static final int COLUMNS = 3;

	public List<String> selectedPaths = new ArrayList<String>();

	PictureAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_picture_list);
		setupToolbar(R.drawable.sdk_common_head_sysback, 0, null);
		setTitle(getString(R.string.sdk_picture_title));

		List<String> paths = new ArrayList<String>();
		listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
		Collections.sort(paths);

		RecyclerView grid = (RecyclerView) findViewById(R.id.sdk_picture_list_grid);
		grid.setLayoutManager(new GridLayoutManager(this, COLUMNS));
		// The same 4 dp gap PictureAdapter leaves when it sizes the cells.
		grid.addItemDecoration(new DividerItemDecoration(this, COLUMNS, (int) (Logger.getDensity() * 4 + 0.5f)));
		adapter = new PictureAdapter(this, paths, COLUMNS);
		adapter.listener = new PictureSelectListener(this);
		grid.setAdapter(adapter);

		findViewById(R.id.sdk_picture_list_done).setOnClickListener(new PictureDoneListener(this));
	}

	private static void listImages(File dir, List<String> paths) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				listImages(file, paths);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				paths.add(file.getAbsolutePath());
			}
		}
	}
}
