/*
 * Checks, on Robolectric's emulated camera, how CameraHelper turns a camera's supported flash and
 * focus modes into menu data, and how CameraFace maps a facing to a camera id. Each test registers
 * its cameras through CameraActivityTest.addCamera before it opens or looks them up.
 */
package com.soltefen.kjstar.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.soltefen.kjstar.activity.CameraActivityTest.addCamera;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;

import com.soltefen.kjstar.R;
import com.soltefen.kjstar.utils.CameraHelper.CameraFace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void flashModesComeInAutoOffOnTorchOrder() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		Camera camera = Camera.open(0);
		// The modes are given in reverse order, so the assertions below show that CameraHelper
		// sets the order and does not copy the camera's list.
		shadowOf(camera.getParameters()).setSupportedFlashModes("torch", "on", "off");

		Bundle flash = CameraHelper.getFlashModeRes(context, camera);
		// The Bundle carries parallel arrays keyed item_values, item_images and item_titles, so
		// index 2 is torch in each of them.
		assertArrayEquals(new String[] { "off", "on", "torch" }, flash.getStringArray("item_values"));
		assertArrayEquals(new int[] { R.drawable.camera_btn_flash_off, R.drawable.camera_btn_flash_on,
				R.drawable.camera_btn_flash_torch }, flash.getIntArray("item_images"));
		assertEquals(context.getString(R.string.camera_btn_flash_torch), flash.getStringArray("item_titles")[2]);
	}

	@Test
	public void aLoneInfinityFocusModeGivesNoMenu() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		Camera camera = Camera.open(0);
		shadowOf(camera.getParameters()).setSupportedFocusModes("infinity", "macro");
		// Null is expected here: of infinity and macro, the helper offers no menu at all.
		assertNull(CameraHelper.getFocusModeRes(context, camera));

		// With auto in place of macro, a two-entry menu comes back with auto first, even though
		// infinity is listed first.
		shadowOf(camera.getParameters()).setSupportedFocusModes("infinity", "auto");
		assertArrayEquals(new String[] { "auto", "infinity" },
				CameraHelper.getFocusModeRes(context, camera).getStringArray("item_values"));
	}

	@Test
	public void theLastCameraOfAFacingWinsAndNoneGivesMinusOne() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK);
		// Both cameras face back and the expected id is 1, the later one; a facing with no camera
		// is expected to give -1.
		assertEquals(1, CameraFace.faceToId(CameraFace.CAMERA_FACING_BACK));
		assertEquals(-1, CameraFace.faceToId(CameraFace.CAMERA_FACING_FRONT));
	}
}
