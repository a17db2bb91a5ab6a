/*
 * Builds the album grid once on creation, giving the gallery folder's photo names, newest first,
 * to a GridViewAdapter that fills the layout's grid.
 */
package com.soltefen.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.soltefen.kjstar.GlobalConstant;
import com.soltefen.kjstar.R;
import com.soltefen.kjstar.utils.Util;

/**
 * Album grid: a thumbnail for every photo in the gallery, newest first.
 */
public class ImagesListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images_list);
		GridView grid = (GridView) findViewById(R.id.gridview_main);
		// The folder is read only here, so photos added later show only when the screen is created
		// again.
		grid.setAdapter(new GridViewAdapter(this, Util.getPhotos(GlobalConstant.galleryPath)));
	}

}
