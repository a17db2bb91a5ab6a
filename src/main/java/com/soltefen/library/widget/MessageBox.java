/*
 * Wraps an AlertDialog that shows a title and a message. The dialog is built once in the
 * constructor, so later setTitle or setMessage calls change only the stored strings and not the
 * dialog that show() displays.
 */
package com.soltefen.library.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class MessageBox {
	private Context mContext;
	private String mMessage;
	private String mTitle;
	private AlertDialog mDialog;
	
	public MessageBox(Context context, String title, String message){
		initialize(context);
		setMessage(message);
		setTitle(title);
		genAlertDialog();
	}
	
	private void initialize(Context context){
		mContext = context;
		mTitle = "";
		mMessage = "";
	}
	
	public void setMessage(String message){
		mMessage = message;
	}
	
	public String getMessage(){
		return mMessage;
	}
	
	public void setTitle(String title){
		mTitle = title;
	}
	
	public String getTitle(){
		return mTitle;
	}
	
	/**
	 * The key listener cancels the dialog on the first key event that arrives while it is showing.
	 * It returns false, so the key still reaches the dialog's default handling.
	 */
	private void genAlertDialog(){
		mDialog = new AlertDialog.Builder(mContext).setTitle(mTitle)  
				  .setMessage(mMessage)  
				  .setOnKeyListener(new DialogInterface.OnKeyListener() {
					  public boolean onKey(DialogInterface dialog, int keyCode, 
							  KeyEvent event) {
						  if (mDialog.isShowing()) 
							  mDialog.cancel();
							  return false;
					  	}
				   	  }).create();
	}
	
	public void show(){
		if(mDialog == null){
			mDialog = new AlertDialog.Builder(mContext).create();
		}
		
		mDialog.show();
	}
}
