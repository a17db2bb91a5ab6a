/*
 * Supplies full-screen ImageViews for a Gallery, one per photo file name in a list the caller
 * owns. Each view is built fresh: the name is joined to the gallery directory and decoded through
 * Util.snipPic within 640 by 800. getItem, getItemId and getView each record the position they
 * were asked for, which getCurrentIndex reports.
 */
package com.soltefen.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.soltefen.kjstar.GlobalConstant;
import com.soltefen.kjstar.utils.Util;

import java.util.List;

public class GalleryImageAdapter extends BaseAdapter {

	/** Context **/
	private Context context;

	/** Image List **/
	private List<String> photos;
	private LayoutInflater mInflater;
	/**
	 * Offset added to every position; it is set only to 0, so position 3 reads list entry 3.
	 */
	private int index = 0;
	private int currentIndex = 0;

	int maxWidth = 640;
	int maxHeigh = 800;

	public GalleryImageAdapter(Context c, List<String> mList, int position) {
		this.context = c;
		this.photos = mList;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		index = 0;
	}

	public int getCount() {
		return photos.size();
	}

	public String getItem(int position) {
		currentIndex = position;
		return photos.get(index + position);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public long getItemId(int position) {
		currentIndex = position;
		return index + position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		currentIndex = position;
		/*** Create a new view to display ***/
		ImageView imgView = new ImageView(context);
		
		// The modulo wraps an offset position back into the list: with 5 photos, a sum of 6 reads
		// entry 1.
		String photoFileName=photos.get((index + position) % photos.size());
		String photoFilePath=GlobalConstant.galleryPath+photoFileName;
		Log.i("GalleryImageAdapter----",photoFilePath+"----"+position);
		Bitmap bitmap = Util.snipPic(photoFilePath,maxWidth,maxHeigh);
		imgView.setImageBitmap(bitmap);
		
		/******* Set width,height of imageview and ScaleType *******/
		imgView.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		// CENTER draws the bitmap at its own size, cropping rather than scaling when it is larger
		// than the view.
		imgView.setScaleType(ImageView.ScaleType.CENTER);
		/******* Return view ********/
		return imgView;
	}
	
}
