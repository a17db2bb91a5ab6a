/*
 * Tests the camera screen against fake cameras registered by id and facing; parameters set before
 * opening persist for later opens. open() builds the activity and plays the host's part by
 * creating and sizing the preview surface. Tests click buttons, send keys, fire focus callbacks
 * and run the main looper. They check camera modes, button icons, menus, the self-timer and its
 * beep, zoom, and tap-to-focus, as well as the photo files and content records written to the
 * gallery folder, which is emptied before each test.
 */
package com.soltefen.kjstar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soltefen.gallery.GalleryViewActivity;
import com.soltefen.kjstar.GlobalConstant;
import com.soltefen.kjstar.R;
import com.soltefen.kjstar.utils.Util;
import com.soltefen.library.widget.CameraPreview;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
	/**
	 * Set by open(). A test that builds the activity itself sets preview on its own.
	 */
	private ActivityController<CameraActivity> controller;
	private CameraActivity activity;
	private CameraPreview preview;

	public static void addCamera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		// Each call registers one more fake camera. Facing decides which one the screen opens
		// first: the back camera, even when it is id 1.
		ShadowCamera.addCameraInfo(id, info);
	}

	/** The parameters every later open of camera id sees. */
	static Camera.Parameters params(int id) {
		Camera camera = Camera.open(id);
		Camera.Parameters params = camera.getParameters();
		// The camera is released at once so that the screen can open the same id later.
		camera.release();
		return params;
	}

	/** Opens the camera screen and does the host's part: the preview surface gets its size. */
	void open() {
		controller = Robolectric.buildActivity(CameraActivity.class).setup();
		activity = controller.get();
		preview = (CameraPreview) activity.findViewById(R.id.camera_preview);
		showSurface(true);
	}

	/** The host's part: the preview surface appears with its size, or goes away. */
	void showSurface(boolean shown) {
		SurfaceHolder holder = preview.getHolder();
		// Every callback registered on the fake holder is told, as the host would tell them, so
		// the preview reacts along with any other listener.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			if (shown) {
				callback.surfaceCreated(holder);
				// A 480x800 portrait surface, the size every test's preview gets.
				callback.surfaceChanged(holder, PixelFormat.OPAQUE, 480, 800);
			} else {
				callback.surfaceDestroyed(holder);
			}
		}
	}

	static int iconOf(View v) {
		// Icons are compared by the drawable resource they were created from.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	@Before
	public void clearGallery() {
		File[] files = new File(GlobalConstant.galleryPath).listFiles();
		// listFiles is null when the folder does not exist yet, which the loop condition guards
		// against. Thumbnails are not cleared here.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	@Test
	public void previewOpensBackCameraWithFirstModes() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		open();

		Camera camera = preview.getCamera();
		assertNotNull(camera);
		assertTrue(shadowOf(camera).isPreviewing());
		// With only a back camera, auto flash and auto focus are applied and shown, and the switch
		// button shows as disabled.
		assertEquals("auto", camera.getParameters().getFlashMode());
		assertEquals("auto", camera.getParameters().getFocusMode());
		assertEquals(R.drawable.camera_btn_flash_auto, iconOf(activity.findViewById(R.id.camera_flash)));
		assertEquals(R.drawable.camera_btn_focus_auto, iconOf(activity.findViewById(R.id.camera_focus)));
		assertEquals(R.drawable.camera_btn_switch_camera_disable,
				iconOf(activity.findViewById(R.id.camera_switch)));
	}

	@Test
	public void previewStartedBeforeTheSurfaceHasASizeRuns() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		// The activity is built without any surface callbacks, so the surface never gets a size.
		preview = (CameraPreview) Robolectric.buildActivity(CameraActivity.class).setup().get()
				.findViewById(R.id.camera_preview);

		// Starting by hand before the surface has a size must still leave the camera previewing.
		preview.startPreview();
		assertTrue(shadowOf(preview.getCamera()).isPreviewing());
	}

	/** Focus succeeds, the picture is taken, and the preview restarts. */
	void focusAndShoot() {
		// a new second, so that the shot's file name can't repeat an earlier one
		long second = System.currentTimeMillis() / 1000;
		while (System.currentTimeMillis() / 1000 == second) {
			// Yields instead of sleeping, so the loop notices the second boundary quickly.
			Thread.yield();
		}
		Camera camera = preview.getCamera();
		// The shutter must have asked for autofocus before the picture is taken.
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
		// A successful focus result is what lets the picture go ahead.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		// Runs main-looper work due within 1.3 s, which includes the preview restart after the
		// shot.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1300));
	}

	@Test
	public void shutterAndKeysTakePhotosAndShowTheNewest() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
		// Front camera at id 0 and back camera at id 1, so opening the back camera shows up as id
		// 1.
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK);
		open();

		activity.findViewById(R.id.camera_shutter).performClick();
		focusAndShoot();
		// the preview restarted on the back camera
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// The volume-up, camera and enter keys each take a photo too, each sent as a press
		// followed by a release.
		for (int key : new int[] { android.view.KeyEvent.KEYCODE_VOLUME_UP,
				android.view.KeyEvent.KEYCODE_CAMERA, android.view.KeyEvent.KEYCODE_ENTER }) {
			activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
			activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, key));
			focusAndShoot();
		}

		List<String> photos = Util.getPhotos(GlobalConstant.galleryPath);
		// One shutter click plus three keys makes 4 photos.
		assertEquals(4, photos.size());
		for (String name : photos) {
			assertTrue(name, name.matches("IMG_\\d{8}_\\d{6}_\\d{1,2}\\.jpg"));
		}
		// Each shot is also recorded through the content resolver, one insert per photo.
		assertEquals(4, shadowOf(activity.getContentResolver()).getInsertStatements().size());
		BitmapDrawable thumb = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.camera_thumbnail)).getDrawable();
		String desc = ((ShadowLegacyBitmap) shadowOf(thumb.getBitmap())).getDescription();
		// The thumbnail button shows the newest photo, which is first in the list.
		assertTrue(desc, desc.contains(photos.get(0)));
	}

	/** Runs the main looper until done holds, for at most seconds of real time. */
	static void waitFor(java.util.concurrent.Callable<Boolean> done, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		// Sleeps in real time between looper drains, so work timed by the wall clock gets its
		// turn. The final assert fails the test when the time runs out.
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/** The menu that the last click opened. */
	static ListView menu() {
		// The menus are alert dialogs whose custom view is a ListView.
		return (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	static String titleOf(int pos) {
		// Menu items are maps, with the title stored under item_text.
		return (String) ((Map<?, ?>) menu().getAdapter().getItem(pos)).get("item_text");
	}

	static void pickMenuItem(int pos) {
		// Clicks through the list with a freshly made row view, passing pos as both position and
		// id.
		menu().performItemClick(menu().getAdapter().getView(pos, null, menu()), pos, pos);
	}

	@Test
	public void selfTimerCountsDownWithBeepsThenShootsAndRearms() throws Exception {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		params(0).setFocusMode("infinity");
		// This test never fires a focus callback, so the camera offers only infinity focus and the
		// timed shot can go ahead on its own.
		shadowOf(params(0)).setSupportedFocusModes("infinity");
		final android.media.MediaPlayer[] player = new android.media.MediaPlayer[1];
		// Every media source reports a 150 ms duration.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(150, 0));
		// Captures the player that the screen creates, so its source and state can be checked.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
		open();
		// a call that the player's state doesn't allow throws, as on a device
		shadowOf(player[0]).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		final TextView counter = (TextView) activity.findViewById(R.id.camera_delayedText);

		activity.findViewById(R.id.camera_timer).performClick();
		// Four timer choices, the last titled 15 s.
		assertEquals(4, menu().getCount());
		assertEquals("15 s", titleOf(3));
		// Item 1 is the 5-second choice, so the icon and the counter both show 5.
		pickMenuItem(1);
		assertEquals(R.drawable.camera_btn_timer_5s, iconOf(activity.findViewById(R.id.camera_timer)));
		assertEquals(View.VISIBLE, counter.getVisibility());
		assertEquals("5", counter.getText().toString());

		activity.findViewById(R.id.camera_shutter).performClick();
		waitFor(() -> "4".equals(counter.getText().toString()), 2);
		// The beep plays from the raw delayed resource.
		assertEquals(R.raw.delayed, shadowOf(player[0]).getSourceResId());
		assertTrue(player[0].isPlaying());
		// the beep still playing at the next tick starts again
		waitFor(() -> "3".equals(counter.getText().toString()), 2);
		assertTrue(player[0].isPlaying());
		// No photo exists yet at a count of 3.
		assertTrue(Util.getPhotos(GlobalConstant.galleryPath).isEmpty());
		// Allows up to 8 s for the rest of the countdown and the shot. Afterwards the counter
		// reads 5 again and stays visible.
		waitFor(() -> !Util.getPhotos(GlobalConstant.galleryPath).isEmpty(), 8);
		assertEquals("5", counter.getText().toString());
		assertEquals(View.VISIBLE, counter.getVisibility());

		// leaving the screen holds the countdown until the screen is back
		activity.findViewById(R.id.camera_shutter).performClick();
		waitFor(() -> "4".equals(counter.getText().toString()), 2);
		controller.pause();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		// A 1.5 s pause, longer than one tick, leaves the count at 4.
		assertEquals("4", counter.getText().toString());
		controller.resume();
		waitFor(() -> "3".equals(counter.getText().toString()), 2);
		// a second press during the countdown shoots at the next tick
		activity.findViewById(R.id.camera_shutter).performClick();
		// The second photo arrives within 2 s instead of after another full countdown.
		waitFor(() -> Util.getPhotos(GlobalConstant.galleryPath).size() == 2, 2);
	}

	@Test
	public void flashMenuSetsTheChosenModeOrSaysUnsupported() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		// The back camera offers only torch and off, and with no auto mode offered, off is what
		// gets applied.
		shadowOf(params(0)).setSupportedFlashModes("torch", "off");
		open();
		assertEquals("off", preview.getCamera().getParameters().getFlashMode());

		activity.findViewById(R.id.camera_flash).performClick();
		// Menu item 1 is titled Torch, and picking it sets torch mode and the torch icon.
		assertEquals("Torch", titleOf(1));
		pickMenuItem(1);
		assertEquals("torch", preview.getCamera().getParameters().getFlashMode());
		assertEquals(R.drawable.camera_btn_flash_torch, iconOf(activity.findViewById(R.id.camera_flash)));

		activity.findViewById(R.id.camera_switch).performClick();
		// After switching to the front camera, the flash button shows as disabled, and a click
		// only shows the unsupported toast.
		assertEquals(R.drawable.camera_btn_flash_disable, iconOf(activity.findViewById(R.id.camera_flash)));
		activity.findViewById(R.id.camera_flash).performClick();
		assertEquals(activity.getString(R.string.unsupported_flash_mode), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void flashButtonWithoutFlashModesSaysUnsupported() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		// Removing the supported-values key leaves the back camera with no flash list at all.
		params(0).remove("flash-mode-values");
		open();

		activity.findViewById(R.id.camera_flash).performClick();
		assertEquals(activity.getString(R.string.unsupported_flash_mode), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void focusMenuSetsTheChosenModeOrSaysUnsupported() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		shadowOf(params(0)).setSupportedFocusModes("auto", "macro", "infinity");
		open();

		activity.findViewById(R.id.camera_focus).performClick();
		// Three focus modes are supported, but the menu lists two. Item 1 sets infinity and its
		// icon.
		assertEquals(2, menu().getCount());
		pickMenuItem(1);
		assertEquals("infinity", preview.getCamera().getParameters().getFocusMode());
		assertEquals(R.drawable.camera_btn_focus_infinity, iconOf(activity.findViewById(R.id.camera_focus)));

		activity.findViewById(R.id.camera_switch).performClick();
		activity.findViewById(R.id.camera_focus).performClick();
		// On the front camera, a focus click only shows the unsupported toast.
		assertEquals(activity.getString(R.string.unsupported_focus_mode), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchTogglesCamerasAndReappliesDefaults() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		open();

		activity.findViewById(R.id.camera_switch).performClick();
		// Switch opens id 1, the front camera, and focus shows as disabled there.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, preview.getCameraFace());
		assertEquals(R.drawable.camera_btn_focus_disable, iconOf(activity.findViewById(R.id.camera_focus)));

		activity.findViewById(R.id.camera_switch).performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(R.drawable.camera_btn_focus_auto, iconOf(activity.findViewById(R.id.camera_focus)));
		// Switching back reopens id 0, restores auto focus, and shows the switch as enabled
		// because two cameras exist.
		assertEquals(R.drawable.camera_btn_switch_camera, iconOf(activity.findViewById(R.id.camera_switch)));
	}

	@Test
	public void switchWithOneCameraSaysUnsupported() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		open();

		activity.findViewById(R.id.camera_switch).performClick();
		assertEquals(activity.getString(R.string.unsupported_front_camera), ShadowToast.getTextOfLatestToast());
		// With one camera, switching only shows a toast, and camera 0 remains the last one opened.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void zoomBarSetsZoomInProportionClampedToMax() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		params(0).set("max-zoom", 30);
		// Maximum zooms are 30 on the back camera and 20 on the front, so each camera's bar maps
		// onto its own range.
		params(1).set("max-zoom", 20);
		open();
		SeekBar zoom = (SeekBar) activity.findViewById(R.id.camera_zoomBar);

		zoom.setProgress(50);
		// 50 of 100 on a maximum of 30 gives 15.
		assertEquals(15, preview.getCamera().getParameters().getZoom());

		// the front camera's zoom follows its own maximum
		activity.findViewById(R.id.camera_switch).performClick();
		zoom.setProgress(100);
		assertEquals(20, preview.getCamera().getParameters().getZoom());
		zoom.setProgress(50);
		// On the front camera, 100 gives the maximum of 20 and 50 gives 10.
		assertEquals(10, preview.getCamera().getParameters().getZoom());
	}

	@Test
	public void tapOnPreviewFocusesAndShowsTheResult() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		open();
		View focusView = activity.findViewById(R.id.camera_focusView);

		// A tap shows the focus marker in its focusing state.
		preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertEquals(View.VISIBLE, focusView.getVisibility());
		assertEquals(R.drawable.camera_focus_focusing, shadowOf(focusView.getBackground()).getCreatedFromResId());

		shadowOf(preview.getCamera()).invokeAutoFocusCallback(false, preview.getCamera());
		assertEquals(R.drawable.camera_focus_failed, shadowOf(focusView.getBackground()).getCreatedFromResId());
		// A failed result switches to the failed marker, whose animation starts after 2000 ms, and
		// takes no photo.
		assertEquals(2000, focusView.getAnimation().getStartOffset());
		assertTrue(Util.getPhotos(GlobalConstant.galleryPath).isEmpty());

		// a shot whose focus fails is dropped, and the shutter works again
		activity.findViewById(R.id.camera_shutter).performClick();
		// The shutter's own focus fails, so no file is written.
		shadowOf(preview.getCamera()).invokeAutoFocusCallback(false, preview.getCamera());
		assertTrue(Util.getPhotos(GlobalConstant.galleryPath).isEmpty());
		// The next shutter press focuses and shoots normally, giving exactly one photo.
		activity.findViewById(R.id.camera_shutter).performClick();
		focusAndShoot();
		assertEquals(1, Util.getPhotos(GlobalConstant.galleryPath).size());
	}

	@Test
	public void leavingRightAfterAShotKeepsTheCameraClosedUntilTheSurfaceIsBack() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		open();
		// the second shot at once puts the preview's restart off
		for (int shot = 0; shot < 2; shot++) {
			activity.findViewById(R.id.camera_shutter).performClick();
			// Shutter and a successful focus run twice with no looper time in between.
			shadowOf(preview.getCamera()).invokeAutoFocusCallback(true, preview.getCamera());
		}

		// The surface goes away before the delayed restart runs, so after 1300 ms the preview
		// holds no camera.
		showSurface(false);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1300));
		assertNull(preview.getCamera());
		showSurface(true);
		activity.findViewById(R.id.camera_shutter).performClick();
		// Once the surface is back, the shutter asks the reopened camera to focus again.
		assertTrue(shadowOf(preview.getCamera()).hasRequestedAutoFocus());
	}

	@Test
	public void thumbnailOpensTheViewerOnAllPhotos() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		open();

		activity.findViewById(R.id.camera_thumbnail).performClick();
		android.content.Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(GalleryViewActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer starts with no extras, so it lists the whole gallery folder.
		assertNull(viewer.getExtras());
	}
}
