/*
 * Tests the album: photo order, the thumbnail grid and its cache, opening the full-screen viewer
 * from the grid, and the viewer's share, delete, back and drag handling. Each test starts from
 * empty gallery and thumbnail folders and writes real JPEGs with chosen ages, so the newest-first
 * order is known in advance. Views are driven with touch events and main-looper tasks in place of
 * a device.
 */
package com.soltefen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.soltefen.kjstar.GlobalConstant;
import com.soltefen.kjstar.R;
import com.soltefen.kjstar.utils.Util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLegacyBitmap;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	@Before
	public void emptyFolders() {
		// Both folders are created if missing and then emptied, so files left by an earlier test
		// never change a count or an order here.
		for (String dir : new String[] { GlobalConstant.galleryPath, GlobalConstant.thumbnailsPath }) {
			File folder = new File(dir);
			folder.mkdirs();
			for (File f : folder.listFiles()) {
				f.delete();
			}
		}
		// an unreadable file decodes to null, as on a device
		ShadowBitmapFactory.setAllowInvalidImageData(false);
	}

	/** A real JPEG of width x 40 in the gallery, taken ageSeconds ago. */
	static File photo(String name, int width, int ageSeconds) throws Exception {
		// The path is joined by plain concatenation, so galleryPath has to end with a separator
		// for the file to land inside the folder.
		File file = new File(GlobalConstant.galleryPath + name);
		ImageIO.write(new BufferedImage(width, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
		file.setLastModified(System.currentTimeMillis() - ageSeconds * 1000L);
		return file;
	}

	/** A drag across the gallery from fromX to toX, as a finger makes it. */
	static void drag(MyGallery gallery, int fromX, int toX) {
		long t = SystemClock.uptimeMillis();
		// Every event shares the down time t, and y stays at 100, so the drag is purely
		// horizontal.
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		// The moves step 20 pixels leftward. A drag from 300 to 20 sends 15 moves, at 300, 280 and
		// so on down to 20.
		for (int x = fromX; x >= toX; x -= 20) {
			gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, toX, 100, 0));
		// the gallery scrolls a frame at a time, each frame posting the next
		for (int frame = 0; frame < 200 && !shadowOf(Looper.getMainLooper()).isIdle(); frame++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 16);
		}
	}

	static ImageView cell(GridView grid, int position) {
		// Builds a fresh cell through the adapter with no view to recycle, so each call decodes or
		// loads what that position shows.
		return (ImageView) grid.getAdapter().getView(position, null, grid);
	}

	static GalleryViewActivity viewer(int index) {
		// The viewer gets the same newest-first list that the grid would pass, plus the index to
		// start at.
		Intent it = new Intent().putExtra("index", index)
				.putStringArrayListExtra("photos", Util.getPhotos(GlobalConstant.galleryPath));
		return Robolectric.buildActivity(GalleryViewActivity.class, it).setup().get();
	}

	@Test
	public void photosAreListedNewestFirstAndAMissingFolderGivesNone() throws Exception {
		photo("IMG_b.jpg", 60, 30);
		photo("IMG_a.jpg", 60, 10);
		photo("IMG_c.jpg", 60, 20);
		new File(GlobalConstant.galleryPath + "notes.txt").createNewFile();

		// Ages of 10, 20 and 30 seconds put a first, c second and b last. notes.txt is left out by
		// its extension.
		assertEquals(Arrays.asList("IMG_a.jpg", "IMG_c.jpg", "IMG_b.jpg"), Util.getPhotos(GlobalConstant.galleryPath));
		// A folder that does not exist gives an empty list, not an exception.
		assertTrue(Util.getPhotos(GlobalConstant.galleryPath + "missing/").isEmpty());
	}

	@Test
	public void gridShowsEveryPhotoAsACachedThumbnailAndLeavesBrokenOnesBlank() throws Exception {
		photo("IMG_1.jpg", 600, 20);
		photo("IMG_2.jpg", 600, 10);
		FileWriter broken = new FileWriter(GlobalConstant.galleryPath + "IMG_0.jpg");
		broken.write("not an image");
		broken.close();
		// A time of 0 makes the broken file the oldest, so it sits at position 2, behind both real
		// photos.
		new File(GlobalConstant.galleryPath + "IMG_0.jpg").setLastModified(0);
		ImagesListActivity list = Robolectric.buildActivity(ImagesListActivity.class).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.gridview_main);

		// The broken file still counts, because listing goes by name and extension and never
		// decodes.
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			String name = (String) grid.getAdapter().getItem(i);
			BitmapDrawable shown = (BitmapDrawable) cell(grid, i).getDrawable();
			// The shown bitmap must be read from the thumbnail folder under the same name, so a
			// thumbnail file was written for each photo.
			assertEquals(GlobalConstant.thumbnailsPath + name,
					((ShadowLegacyBitmap) shadowOf(shown.getBitmap())).getCreatedFromPath());
			// The 600-pixel-wide photos are expected at half width.
			assertEquals(300, shown.getBitmap().getWidth());
		}
		// An undecodable photo gives a drawable with no bitmap and leaves no thumbnail file
		// behind.
		assertNull(((BitmapDrawable) cell(grid, 2).getDrawable()).getBitmap());
		assertFalse(new File(GlobalConstant.thumbnailsPath + "IMG_0.jpg").exists());
	}

	@Test
	public void aCachedThumbnailIsReadNotRemade() throws Exception {
		photo("IMG_1.jpg", 600, 0);
		File thumb = new File(GlobalConstant.thumbnailsPath + "IMG_1.jpg");
		ImageIO.write(new BufferedImage(7, 7, BufferedImage.TYPE_INT_RGB), "jpg", thumb);
		// The activity is only created, not set up, and serves as a context. The grid and adapter
		// are built by hand.
		GridView grid = new GridView(Robolectric.buildActivity(ImagesListActivity.class).get());
		grid.setAdapter(new GridViewAdapter(grid.getContext(), Util.getPhotos(GlobalConstant.galleryPath)));

		// The 7x7 file already in the cache is what gets shown, not a new 300-wide scale of the
		// 600-wide photo.
		assertEquals(7, ((BitmapDrawable) cell(grid, 0).getDrawable()).getBitmap().getWidth());
		// The cached file is still 7 wide, so it was not rewritten.
		assertEquals(7, ImageIO.read(thumb).getWidth());
	}

	@Test
	public void emptyGalleryShowsAnEmptyGrid() {
		ImagesListActivity list = Robolectric.buildActivity(ImagesListActivity.class).setup().get();
		assertEquals(0, ((GridView) list.findViewById(R.id.gridview_main)).getAdapter().getCount());
	}

	@Test
	public void tapOnAPhotoOpensTheViewerThereAndClosesTheGrid() throws Exception {
		photo("IMG_1.jpg", 60, 30);
		photo("IMG_2.jpg", 60, 20);
		photo("IMG_3.jpg", 60, 10);
		ImagesListActivity list = Robolectric.buildActivity(ImagesListActivity.class).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.gridview_main);

		// Position 2 holds the oldest photo, IMG_1.jpg, because the list is newest first.
		cell(grid, 2).performClick();
		assertTrue(list.isFinishing());
		Intent it = shadowOf(list).getNextStartedActivity();
		assertEquals(GalleryViewActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(Util.getPhotos(GlobalConstant.galleryPath), it.getStringArrayListExtra("photos"));
		GalleryViewActivity viewer = Robolectric.buildActivity(GalleryViewActivity.class, it).setup().get();
		MyGallery gallery = (MyGallery) viewer.findViewById(R.id.galView);
		assertEquals(3, gallery.getCount());
		// Index 2 of the passed list selects IMG_1.jpg, the photo that was tapped.
		assertEquals("IMG_1.jpg", gallery.getSelectedItem());
	}

	@Test
	public void viewerSharesThePhotoOnScreen() throws Exception {
		// It is second in newest-first order because IMG_2.jpg is newer.
		File second = photo("IMG_1.jpg", 60, 20);
		photo("IMG_2.jpg", 60, 10);
		GalleryViewActivity viewer = viewer(0);
		// Index 0 starts on IMG_2.jpg, and one drag left moves the viewer to IMG_1.jpg.
		drag((MyGallery) viewer.findViewById(R.id.galView), 300, 20);

		viewer.ocShare(null);
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The shared stream is a file Uri of the photo on screen after the drag.
		assertEquals(Uri.fromFile(second), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void viewerDeletesThePhotoOnScreenAndItsThumbnail() throws Exception {
		File kept = photo("IMG_1.jpg", 60, 30);
		File deleted = photo("IMG_2.jpg", 60, 20);
		photo("IMG_3.jpg", 60, 10);
		File thumb = new File(GlobalConstant.thumbnailsPath + "IMG_2.jpg");
		thumb.createNewFile();
		GalleryViewActivity viewer = viewer(0);
		MyGallery gallery = (MyGallery) viewer.findViewById(R.id.galView);
		// The viewer starts on IMG_3.jpg, the newest, and the drag moves it to IMG_2.jpg, which is
		// the one deleted.
		drag(gallery, 300, 20);

		viewer.ocDelete(null);
		assertFalse(deleted.exists());
		assertFalse(thumb.exists());
		assertTrue(kept.exists());
		assertEquals(2, gallery.getCount());
		// The remaining photos stay newest first: IMG_3.jpg, then IMG_1.jpg.
		assertEquals(new ArrayList<String>(Arrays.asList("IMG_3.jpg", "IMG_1.jpg")),
				Util.getPhotos(GlobalConstant.galleryPath));
	}

	@Test
	public void viewerOnAnEmptyAlbumDeletesAndSharesNothing() {
		// No extras and an empty gallery, so delete and share must both do nothing and start no
		// activity.
		GalleryViewActivity viewer = Robolectric.buildActivity(GalleryViewActivity.class).setup().get();

		viewer.ocDelete(null);
		viewer.ocShare(null);
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}

	@Test
	public void viewerWithoutAListShowsAllPhotosAndBackClosesIt() throws Exception {
		photo("IMG_1.jpg", 60, 20);
		photo("IMG_2.jpg", 60, 10);
		// Without a photos extra, the viewer lists the gallery folder itself.
		GalleryViewActivity viewer = Robolectric.buildActivity(GalleryViewActivity.class).setup().get();

		assertEquals(2, ((MyGallery) viewer.findViewById(R.id.galView)).getCount());
		viewer.ocReturn(null);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void galleryTakesHorizontalDragsOnlyAndIgnoresFlings() {
		MyGallery gallery = (MyGallery) viewer(0).findViewById(R.id.galView);

		// A down event is not intercepted, so children still receive it. A 100-pixel sideways move
		// is then taken over.
		assertFalse(gallery.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
		assertTrue(gallery.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 100, 0)));

		gallery.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// After a fresh down at the same point, a 100-pixel vertical move is not intercepted.
		assertFalse(gallery.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 200, 0)));
		// once vertical, the drag stays locked even when it turns sideways
		assertFalse(gallery.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 200, 0)));
		// A sideways fling of 5000 pixels per second is reported as not consumed.
		assertFalse(gallery.onFling(null, null, 5000, 0));
	}
}
