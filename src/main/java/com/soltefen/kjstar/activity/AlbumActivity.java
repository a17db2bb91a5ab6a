/*
 * Shows the act_alumb layout, whose setup step is empty, and offers a static helper that starts
 * ImagesListActivity from a caller's Context.
 */
package com.soltefen.kjstar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soltefen.gallery.ImagesListActivity;
import com.soltefen.kjstar.R;

public class AlbumActivity extends Activity {
	private final static String TAG = "AlumbActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_alumb);

		initialize();
	}

	/**
	 * Has no body; onCreate calls it once the layout is set.
	 */
	private void initialize() {

	}

	public static void openAlbum(Context cx) {
		Intent intent = new Intent();
		intent.setClass(cx, ImagesListActivity.class);
		cx.startActivity(intent);
	}

}
