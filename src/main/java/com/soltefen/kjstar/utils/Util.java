/*
 * Stateless file and bitmap helpers for the photo folders. They list a folder's photos newest
 * first, decode an image shrunk to fit a box without loading it at full size, write a bitmap as
 * JPEG, and close streams while ignoring errors. None of them shares state, so they can be called
 * in any order.
 */
package com.soltefen.kjstar.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Util {

	/**
	 * Names of the photo files in dir, newest first; empty when there are none or dir is missing.
	 */
	public static ArrayList<String> getPhotos(String dir) {
		ArrayList<File> files = new ArrayList<File>();
		File[] listed = new File(dir).listFiles();
		// listFiles gives null when dir is missing or is not a folder, and that leaves the result
		// empty instead of throwing.
		if (listed != null) {
			for (File f : listed) {
				String name = f.getName().toLowerCase();
				// The name was lowercased, so IMG.JPG passes as well. Folders, and files with any
				// other extension such as notes.txt, are skipped.
				if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
					files.add(f);
				}
			}
		}
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Newer modification time sorts first. Equal times fall back to reverse name
				// order, so ties still get a fixed order, for example IMG_b before IMG_a.
				int byTime = Long.compare(b.lastModified(), a.lastModified());
				return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
			}
		});
		ArrayList<String> photos = new ArrayList<String>();
		for (File f : files) {
			photos.add(f.getName());
		}
		return photos;
	}

	/**
	 * The image at path scaled down, keeping its ratio, to fit width x height; null when the file
	 * is not a readable image.
	 */
	public static Bitmap snipPic(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int picWidth = options.outWidth;
		int picHeight = options.outHeight;
		// The bounds-only decode reads no pixels. An unreadable file leaves the sizes
		// non-positive, so it returns null before any full decode.
		if (picWidth <= 0 || picHeight <= 0) {
			return null;
		}
		// The scale is capped at 1, so small images are never enlarged. A 600x40 image into a
		// 300x300 box gives min(1, 0.5, 7.5) = 0.5.
		float scale = Math.min(1f, Math.min((float) width / picWidth, (float) height / picHeight));

		// Decode at the largest power-of-two reduction that still covers the target size.
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubling stops while the sampled image is still at least the target size. At scale 0.5,
		// 0.5*1*2 = 1 allows 2, and 0.5*2*2 = 2 stops. The picWidth bound ends the loop even when
		// the scale is 0.
		while (scale * options.inSampleSize * 2 <= 1 && options.inSampleSize < picWidth) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A failed decode returns null. A scale of 1 kept the sample size at 1, so the decoded
		// bitmap is already the right size.
		if (bitmap == null || scale == 1f) {
			return bitmap;
		}
		// The size comes from the original dimensions, not the sampled bitmap, and is at least 1
		// pixel. For example, 600x40 at 0.5 gives 300x20.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(picWidth * scale)),
				Math.max(1, Math.round(picHeight * scale)), true);
	}

	/**
	 * Writes bitmap to path as a JPEG.
	 */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		// A null bitmap becomes an IOException, so callers handle it like any other write failure.
		if (bitmap == null) {
			throw new IOException("no bitmap to save to " + path);
		}
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			// Closed in finally, so the file handle is released even when compress throws.
			out.close();
		}
	}

	/**
	 * Null is ignored and a close failure is swallowed, so cleanup code can call this without its
	 * own try block.
	 */
	public static void closeSilently(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
		}
	}

}
