/*
 * Home screen with two click handlers: one starts the camera screen directly, and the other passes
 * the album to AlbumActivity.openAlbum, which the launch test expects to open the image grid.
 */
package com.soltefen.kjstar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltefen.kjstar.R;

/**
 * Home screen: one button opens the camera screen, the other the album.
 */
public class HomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);
	}

	public void ocCamera(View v) {
		startActivity(new Intent(this, CameraActivity.class));
	}

	public void ocAlbum(View v) {
		AlbumActivity.openAlbum(this);
	}

}
