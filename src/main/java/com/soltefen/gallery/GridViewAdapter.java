/*
 * Fills a grid with small previews of photos named in a list, each shown from a thumbnail file of
 * the same name. A missing thumbnail is made on first display by shrinking the full photo within
 * 300 by 300 and saving it, so later displays only decode the cached file. Cells are recycled
 * through a holder kept in the view tag. Tapping a cell closes the hosting activity and opens
 * GalleryViewActivity at that photo with the whole list.
 */
package com.soltefen.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.soltefen.kjstar.GlobalConstant;
import com.soltefen.kjstar.R;
import com.soltefen.kjstar.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter{

	private Context context;
	private List<String> photos;
	private LayoutInflater mInflater;
	private static String galleryPath=GlobalConstant.galleryPath;
	private static String thumbnailsPath=GlobalConstant.thumbnailsPath;
	int maxWidth=300;
	int maxHeight=300;
	public GridViewAdapter(Context c,List<String> list){
		this.context=c;
		this.photos=list;
		mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public String getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridHolder holder=null;
		// A cell is inflated only when none is offered for reuse; a reused cell gets its holder
		// back from the tag instead of looking up the ImageView again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gallery_grid_item, null);
			holder = new GridHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.imgGridItem);

			convertView.setTag(holder);
		}else {
			holder = (GridHolder) convertView.getTag();
		}
		String photoFileName=photos.get(position);
		String photoFilePath=galleryPath+photoFileName;
		String photoThumFilePath=thumbnailsPath+photoFileName;
		Bitmap bitmap=null;
		File photoFile=new File(photoFilePath);
		// If the photo file is gone, the cell is cleared, so a reused view shows no other photo.
		if(photoFile.exists()){
			if(!(new File(photoThumFilePath)).exists()){
				bitmap = Util.snipPic(photoFilePath,maxWidth,maxHeight);
				try {
					Util.saveBitmap(bitmap, photoThumFilePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// If saving failed, no thumbnail file exists, decodeFile returns null and the cell
			// shows nothing.
			bitmap = BitmapFactory.decodeFile(photoThumFilePath);
			holder.photo.setImageBitmap(bitmap);
		}else{
			holder.photo.setImageBitmap(null);
		}
		
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent it=new Intent();
				it.setClass(context, GalleryViewActivity.class);
				// The cast requires the constructor's list to be an ArrayList; GalleryViewActivity
				// reads it back under the key photos, with index as the start position.
				it.putStringArrayListExtra("photos", (ArrayList<String>) photos);
				it.putExtra("index", position);
				it.putExtra("from", "grid");
				((Activity)GridViewAdapter.this.context).finish();
				GridViewAdapter.this.context.startActivity(it);
			}
		});
		return convertView;
	}
	private class GridHolder{
		ImageView photo;
	}
}
