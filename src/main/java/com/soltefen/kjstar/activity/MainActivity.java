/*
 * Launcher step with no layout: creates the gallery and thumbnail directories when missing, then
 * finishes itself and starts HomeActivity.
 */
package com.soltefen.kjstar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soltefen.kjstar.GlobalConstant;

import java.io.File;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
		startHomeActivity();
	}

	private void initialize() {
		File galleryPathFile = new File(GlobalConstant.galleryPath);
		if (!galleryPathFile.exists()) {
			galleryPathFile.mkdirs();
		}

		File thumbnailsPathFile = new File(GlobalConstant.thumbnailsPath);
		if (!thumbnailsPathFile.exists()) {
			thumbnailsPathFile.mkdirs();
		}
	}

	private void startHomeActivity() {
		// Finishing first keeps this screen off the back stack; HomeActivity still starts.
		MainActivity.this.finish();

		Intent it = new Intent(this, HomeActivity.class);
		startActivity(it);
	}

}
