/*
 * Shows image-and-text items as a list inside an AlertDialog that acts as a small menu at half the
 * screen width. The constructor builds the list, adapter and dialog once, and item clicks go
 * straight to the listener passed in.
 */
package com.soltefen.library.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.soltefen.kjstar.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class MiniContextMenu {
	private AlertDialog mDialog;
	private Context mContext;
	private int mWidth;
	
	public MiniContextMenu(Context context, int[] item_images, String[] item_texts, 
						   AdapterView.OnItemClickListener l){
		initialize(context);
		genListMenu(item_images, item_texts, l);
	}
	
	private void initialize(Context context){
		mContext = context;
		mWidth = 200;
		// The display width replaces the 200 set above and is then halved. For example, a
		// 1080-pixel-wide display gives a 540-pixel menu.
		mWidth = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
		
		mWidth /= 2;
	}
	
	private void genListMenu(int[] item_images, String[] item_texts,
			AdapterView.OnItemClickListener l){
		
		ListView list = new ListView(mContext);
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		
		// Images and texts are paired by index, so item_texts needs at least as many entries as
		// item_images. Any extra texts are ignored.
		for(int i = 0; i != item_images.length; i++){
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("item_image", item_images[i]);
			item.put("item_text", item_texts[i]);
			data.add(item);
		}
		
		// The keys item_image and item_text map in order to the image and text views of each row
		// layout.
		SimpleAdapter adapter = new SimpleAdapter(mContext,
				data,
				R.layout.mini_context_menu_item,
				new String[]{"item_image","item_text"},
				new int[]{R.id.mini_context_menu_img,
						  R.id.mini_context_menu_text});
			
		// set the adapter of the list
		list.setAdapter(adapter);
		list.setOnItemClickListener(l);
		
		mDialog = new AlertDialog.Builder(mContext).setView(list).create();
		
	}
	
	public void show(){
		mDialog.show();
		// Width and alpha are written to the dialog's window after show(). An alpha of 0.9 leaves
		// the menu slightly transparent.
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.alpha = 0.9f;
		wlp.width = mWidth; 
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		// 将属性设置给窗体
		window.setAttributes(wlp);
	}
	
	public void cancel(){
		mDialog.cancel();
	}
}
