/*
 * Tests the entry screens. Launching MainActivity must create the gallery and thumbnail folders,
 * start the home screen and finish itself. The home screen's first two buttons must open the
 * camera screen and the image grid.
 */
package com.soltefen.kjstar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.soltefen.gallery.ImagesListActivity;
import com.soltefen.kjstar.GlobalConstant;
import com.soltefen.kjstar.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchCreatesFoldersOpensHomeAndFinishes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(new File(GlobalConstant.galleryPath).isDirectory());
		assertTrue(new File(GlobalConstant.thumbnailsPath).isDirectory());
		// MainActivity finishes after starting home, so Back does not return to it.
		assertTrue(main.isFinishing());
		assertEquals(HomeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeButtonsOpenCameraAndAlbum() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The buttons are found by position in the left container, child 0 for the camera and
		// child 1 for the album, so changing their order in the layout breaks this test.
		ViewGroup buttons = (ViewGroup) home.findViewById(R.id.home_relative_left);

		buttons.getChildAt(0).performClick();
		Intent camera = shadowOf(home).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());

		buttons.getChildAt(1).performClick();
		Intent album = shadowOf(home).getNextStartedActivity();
		// The album button's chain must end at the image grid class itself.
		assertEquals(ImagesListActivity.class.getName(), album.getComponent().getClassName());
	}
}
