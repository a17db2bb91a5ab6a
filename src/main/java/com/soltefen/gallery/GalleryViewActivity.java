/*
 * Shows one photo at a time in a Gallery and lets the user share or delete the selected one. The
 * photo list and start position come from the launching intent; without a list, the names in the
 * gallery directory are loaded instead. The same list object is handed to the adapter, so removing
 * an entry here and calling notifyDataSetChanged refreshes the gallery.
 */
package com.soltefen.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Gallery;

import com.soltefen.kjstar.GlobalConstant;
import com.soltefen.kjstar.R;
import com.soltefen.kjstar.utils.Util;

import java.io.File;
import java.util.List;

public class GalleryViewActivity extends Activity{
	private Gallery gallery;
	private GalleryImageAdapter galleryImageAdapter;
	private List<String> photos;
	private int index;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_view);
		gallery = (Gallery) findViewById(R.id.galView);
		// Defaults to 0, the first photo, when the intent carries no index.
		index=this.getIntent().getIntExtra("index", 0);
		photos= (List<String>) this.getIntent().getSerializableExtra("photos");
		if(photos==null){
			photos = Util.getPhotos(GlobalConstant.galleryPath);
		}
		// The adapter is set only when there is at least one photo; the share and delete handlers
		// return early on an empty list.
		if(photos.size()>0){
			galleryImageAdapter = new GalleryImageAdapter(this,photos,index);
			gallery.setAdapter(galleryImageAdapter);
			gallery.setSelection(index);
		}
	}
	private String getCurrentImagePath(){
		// The photo on screen is the gallery's selected item.
		return GlobalConstant.galleryPath+photos.get(gallery.getSelectedItemPosition());
	}

	public void ocReturn(View v) {
		this.finish();
	}

	public void ocShare(View v) {
		// An empty album has no photo to share or delete.
		if(photos.isEmpty()){
			return;
		}
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/*");
		String currentPath=getCurrentImagePath();
		File f = new File(currentPath);
		Uri u = Uri.fromFile(f);
		intent.putExtra(Intent.EXTRA_STREAM, u);
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		// The chooser lists apps that accept an image stream and is titled with this activity's
		// title.
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	public void ocDelete(View v) {
		if(photos.isEmpty()){
			return;
		}
		// The photo list is shared with the adapter, so the selected position refers to the same entry.
		int index=gallery.getSelectedItemPosition();
		Log.i("----", index+"");
		// Both files are deleted before the entry is removed, because the name is read from the
		// list at this position.
		File img=new File(GlobalConstant.galleryPath+photos.get(index));
		if (img.exists()) {
			img.delete();
		}
		// The thumbnail has the same file name in the thumbnails directory, where GridViewAdapter
		// writes it.
		File thumb = new File(GlobalConstant.thumbnailsPath+photos.get(index));
		if(thumb.exists()){
			thumb.delete();
		}
		photos.remove(index);
		galleryImageAdapter.notifyDataSetChanged();
	}

}
