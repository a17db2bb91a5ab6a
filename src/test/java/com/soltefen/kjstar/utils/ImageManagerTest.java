/*
 * Exercises two things in ImageManager: its look-ups of the newest image, run against an in-memory
 * SQLite table served as the media content provider, and its reading of a cached last-thumbnail
 * file on external storage. Before each test the provider is registered, so MediaStore queries
 * made by ImageManager reach MediaStoreImages. image() writes a real JPEG to disk and then inserts
 * its row, so both the query and the decoding of the file have something to find.
 */
package com.soltefen.kjstar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** MediaStore's images, as far as the look-ups read them. */
	public static class MediaStoreImages extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// create(null) opens an in-memory database, so every provider instance starts empty;
			// the table holds only the columns that the look-ups read.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, orientation INTEGER,"
					+ " bucket_display_name TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The caller's projection, selection and sort order go straight to SQLite, with no
			// grouping or having clause.
			return db.query("images", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The new row id becomes the last segment of the returned Uri, which is the value the
			// test later compares with getLastImageUri.
			return ContentUris.withAppendedId(uri, db.insert("images", null, values));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void mediaStore() {
		Robolectric.setupContentProvider(MediaStoreImages.class, "media");
	}

	/** A real JPEG of width x 8 in bucket, as MediaStore lists it. */
	Uri image(String bucket, int width) throws Exception {
		// The width also names the file, so two calls in the same bucket with different widths
		// write separate files.
		File file = new File(Environment.getExternalStorageDirectory(), bucket + "/" + width + ".jpg");
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ContentValues values = new ContentValues();
		values.put(ImageColumns.DATA, file.getPath());
		// Orientation 90 is stored so the test can check that it comes back through the degree
		// array.
		values.put(ImageColumns.ORIENTATION, 90);
		values.put(ImageColumns.BUCKET_DISPLAY_NAME, bucket);
		return context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
	}

	@Test
	public void lastImageIsTheNewestOfTheCameraBucket() throws Exception {
		// With no rows yet, the expected Uri is the bare collection Uri and the thumbnail is null.
		assertEquals(Media.EXTERNAL_CONTENT_URI, ImageManager.getLastImageUri(context));
		assertNull(ImageManager.getLastImageThumb(context, new int[1]));

		image("Camera", 10);
		Uri newest = image("Camera", 20);
		image("Other", 30);

		// The Other image is inserted last, yet the expected result is the width-20 Camera image.
		// Only the Camera bucket counts, and within it the later row wins.
		assertEquals(newest, ImageManager.getLastImageUri(context));
		int[] degree = new int[1];
		Bitmap thumb = ImageManager.getLastImageThumb(context, degree);
		// Width 20 identifies the second Camera image; degree[0] is filled with the stored
		// orientation, 90.
		assertEquals(20, thumb.getWidth());
		assertEquals(90, degree[0]);
	}

	@Test
	public void lastThumbnailReadsItsFileOrIsNull() throws Exception {
		// Before the thumbnail file exists, the result is null.
		assertNull(ImageManager.getLastThumbnail());

		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails/image_last_thumb");
		file.getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		// The file holds a writeUTF Uri string followed directly by JPEG bytes, which
		// getLastThumbnail is expected to split into its uri and thumb entries.
		out.writeUTF("content://media/external/images/media/4");
		ImageIO.write(new BufferedImage(12, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
		out.close();

		HashMap<String, Object> last = ImageManager.getLastThumbnail();
		assertEquals(Uri.parse("content://media/external/images/media/4"), last.get("uri"));
		assertNotNull(last.get("thumb"));
	}
}
