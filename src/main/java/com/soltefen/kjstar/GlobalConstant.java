/*
 * Fixes the external-storage directories for full photos and thumbnails; each ends in a slash so
 * file names append directly.
 */
package com.soltefen.kjstar;

import android.os.Environment;

public class GlobalConstant {
	private final static String rootDir=Environment.getExternalStorageDirectory().getPath();
	public final static String galleryPath=rootDir+"/com.soltefen.kjstart/camera/";
	public final static String thumbnailsPath=rootDir+"/com.soltefen.kjstart/thumbnails/";
}
