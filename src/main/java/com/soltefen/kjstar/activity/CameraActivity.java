/*
 * Camera screen around a CameraPreview widget. It takes photos at once or after a countdown, maps
 * a seek bar onto camera zoom, and offers flash, focus and timer menus built from CameraHelper
 * bundles once the preview is prepared. DelayedThread reads mRemainDelayedTime and posts one tick
 * a second to mHandler, which decrements it on the main thread; at zero the thread posts a capture
 * message. onPause stops the thread and drops queued messages, and onResume restarts it from the
 * seconds left. After each capture the thumbnail is refreshed and the counter reloads with the
 * chosen delay.
 */
package com.soltefen.kjstar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.soltefen.gallery.GalleryViewActivity;
import com.soltefen.kjstar.GlobalConstant;
import com.soltefen.kjstar.R;
import com.soltefen.kjstar.utils.CameraHelper;
import com.soltefen.kjstar.utils.Util;
import com.soltefen.library.widget.CameraPreview;
import com.soltefen.library.widget.CameraPreview.CameraPreviewListener;
import com.soltefen.library.widget.MiniContextMenu;
import com.soltefen.library.widget.RotateImageView;

import java.lang.Thread.State;
import java.util.List;

public class CameraActivity extends Activity {
	/**
	 * Message codes for mHandler; worker threads post them so the thumbnail, countdown label, beep
	 * and capture are handled on the main thread.
	 */
	private static final int MSG_TAG_SET_THUMBNAIL = 64001;
	private static final int MSG_TAG_DELAYED = 64002;
	private static final int MSG_TAG_CAPTURE = 64003;

	private final static String TAG = "CameraActivity";
	private AudioManager mAudioManager;
	private CameraPreview mCameraPreview;

	/**
	 * Menu data fetched once in prepare; each bundle's images, titles and values arrays are read
	 * by the same menu position, and null makes the flash and focus buttons show a toast and the
	 * timer button do nothing.
	 */
	private Bundle mBdlFlashModeRes;
	private Bundle mBdlFocusModeRes;
	private Bundle mBdlDelayTimeRes;

	private float mZoomRate;

	private RotateImageView mImgFlash;
	private RotateImageView mImgFocus;
	private RotateImageView mImgTimer;
	private RotateImageView mImgThumb;
	private View mFocusView;

	private SeekBar mSkbZoom;

	private MiniContextMenu mMenuFlash, mMenuFocus, mMenuTimer;

	/**
	 * The chosen delay in seconds (0 means capture at once) and the seconds still left; volatile
	 * because DelayedThread reads the counter while the main thread changes it.
	 */
	private volatile int mDelayedTime, mRemainDelayedTime;
	private TextView mTxvDelayed;
	private DelayedThread mDelayedThread;
	/**
	 * True when onPause stopped a running countdown that onResume must start again.
	 */
	private boolean mDelayedPaused;

	private MediaPlayer mMediaPlayer;

	/**
	 * mAnimOut also runs on the focus indicator, and the 2000 ms start offset set there stays on
	 * the shared object, so later zoom bar runs of it start late too.
	 */
	private Animation mAnimIn, mAnimOut;

	/**
	 * mAnimIn plays when a drag starts and mAnimOut when it stops; every progress change is
	 * applied to the camera straight away.
	 */
	private OnSeekBarChangeListener mZoomListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			mSkbZoom.startAnimation(mAnimOut);
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			mSkbZoom.startAnimation(mAnimIn);
		}

		@Override
		public void onProgressChanged(SeekBar arg0, int progress,
				boolean arg2) {
			Camera camera = mCameraPreview.getCamera();
			Parameters params = camera.getParameters();

			// -1 means "not computed yet" (set in initViews and on a camera switch). The first
			// change derives the rate from the camera's max zoom. For example, max zoom 30 and bar
			// max 100 give 0.3, so progress 50 becomes zoom 15.
			if (mZoomRate == -1) {
				mZoomRate = params.getMaxZoom() / (float) mSkbZoom.getMax();
			}

			int currentZoom = (int) (mZoomRate * progress);
			if (currentZoom < 0) {
				currentZoom = 0;
			} else if (currentZoom > params.getMaxZoom()) {
				currentZoom = params.getMaxZoom();
			}

			Log.i(TAG, "max zoom: " + params.getMaxZoom() + " current zoom: "
					+ currentZoom);
			params.setZoom(currentZoom);
			camera.setParameters(params);
		}
	};

	/**
	 * Drives the focus indicator through focusing, result and cancel, hides it while the exposure
	 * runs, and hands the prepared camera to prepare.
	 */
	private CameraPreviewListener mOnCaptureListener = new CameraPreviewListener() {

		@Override
		public void onCapturing(Camera camera) { // 曝光中
			mFocusView.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onCaptured(Camera camera) { // 曝光完成
			Log.i(TAG, "setThumbnail on onCaptured");
			setThumbnail();
			// Reloads the counter so the next shutter press runs a full countdown; with a 5 second
			// timer the label reads 5 again.
			mRemainDelayedTime = mDelayedTime;
			if (mRemainDelayedTime != 0) {
				mTxvDelayed.setText(mRemainDelayedTime + "");
				mTxvDelayed.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPrepared(Camera camera) { // 预览准备完成
			prepare(camera);
		}

		@Override
		public void onFocusing(Camera camera) { // 聚焦中
			mFocusView.setVisibility(View.VISIBLE);
			mFocusView
					.setBackgroundResource(R.drawable.camera_focus_focusing);
		}

		@Override
		public void onFocused(boolean result, Camera camera) { // 聚焦结束
			mFocusView.setVisibility(View.VISIBLE);

			if (result) {
				mFocusView
						.setBackgroundResource(R.drawable.camera_focus_succeed);
			} else {
				mFocusView
						.setBackgroundResource(R.drawable.camera_focus_failed);
			}
			// The result stays shown for 2000 ms before mAnimOut runs on the indicator.
			mAnimOut.setStartOffset(2000);
			mFocusView.startAnimation(mAnimOut);
		}

		@Override
		public void onFocusCaneled(Camera camera) {
			mFocusView.setVisibility(View.INVISIBLE);
		}

	};

	/**
	 * Any touch starts a focus and plays both zoom bar animations as one set; returning false
	 * leaves the event to the preview's own handling.
	 */
	private OnTouchListener mPreviewTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mCameraPreview.focus();

			AnimationSet ans = new AnimationSet(false);
			ans.addAnimation(mAnimIn);
			ans.addAnimation(mAnimOut);
			ans.setFillAfter(true);
			mSkbZoom.startAnimation(ans);
			return false;
		}
	};

	/**
	 * Created on the main thread as a field, so every message runs there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TAG_SET_THUMBNAIL:
				Log.i(TAG, "MSG_TAG_SET_THUMBNAIL");
				setThumbnail();
				break;
			case MSG_TAG_DELAYED:
				// One tick per second from DelayedThread: decrement, show the remaining seconds,
				// and play the beep from the start. A tick that comes after a press has zeroed the
				// counter is dropped. The player is recreated if onPause released it.
				if (mRemainDelayedTime <= 0) {
					break;
				}
				mRemainDelayedTime--;
				mTxvDelayed.setText(mRemainDelayedTime + "");
				if (mMediaPlayer == null) {
					createDelayedMedia();
				} else if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.seekTo(0);
				}
				mMediaPlayer.start();
				break;
			case MSG_TAG_CAPTURE:
				mTxvDelayed.setVisibility(View.INVISIBLE);
				onSnap();
				break;
			}
		}
	};

	/**
	 * Only posts a thumbnail refresh one second later; it starts in initViews and again in each
	 * onResume, so a fresh launch queues two refreshes.
	 */
	private class InitThread extends Thread {

		@Override
		public void run() {
			mHandler.sendEmptyMessageDelayed(MSG_TAG_SET_THUMBNAIL, 1000);
		}
	}

	/**
	 * Posts a tick, then sleeps a second, while the counter is above zero. With a 3 second delay
	 * the ticks take it from 3 to 2 to 1 to 0, the loop sees 0 after the third sleep, and the
	 * capture is posted about 3 seconds after the press. Zeroing the counter from outside also
	 * ends the loop, so the capture then follows the current sleep.
	 */
	private class DelayedThread extends Thread {

		@Override
		public void run() {
			while (mRemainDelayedTime > 0) {
				mHandler.sendEmptyMessage(MSG_TAG_DELAYED);
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					// onPause holds the countdown; onResume goes on with a new thread.
					return;
				}
			}

			mHandler.sendEmptyMessage(MSG_TAG_CAPTURE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_camera);

		initViews();
		initAnims();
	}

	/**
	 * The countdown thread is created here but stays unstarted until onSnap, and the first
	 * thumbnail refresh is queued.
	 */
	private void initViews() {
		mCameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
		mCameraPreview.setOnSnapListener(mOnCaptureListener);
		mCameraPreview.setOnTouchListener(mPreviewTouchListener);

		mRemainDelayedTime = 0;
		mDelayedTime = 0;

		mImgFlash = (RotateImageView) findViewById(R.id.camera_flash);
		mImgFocus = (RotateImageView) findViewById(R.id.camera_focus);
		mImgTimer = (RotateImageView) findViewById(R.id.camera_timer);

		mSkbZoom = (SeekBar) findViewById(R.id.camera_zoomBar);
		mSkbZoom.setOnSeekBarChangeListener(mZoomListener);
		mZoomRate = -1;

		mFocusView = findViewById(R.id.camera_focusView);
		mFocusView.setVisibility(View.INVISIBLE);

		mTxvDelayed = (TextView) findViewById(R.id.camera_delayedText);
		mTxvDelayed.setVisibility(View.INVISIBLE);

		mDelayedThread = new DelayedThread();
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		mInitThread = new InitThread();
		mInitThread.start();
	}

	private void initAnims() {
		mAnimIn = AnimationUtils.loadAnimation(this, R.anim.zoombar_in);
		mAnimIn.setFillAfter(true);

		mAnimOut = AnimationUtils.loadAnimation(this, R.anim.zoombar_out);
		mAnimOut.setFillAfter(true);
	}

	/**
	 * shutter button click event handler
	 */
	public void onSnap() {
		Log.i(TAG, "preivew size" + mCameraPreview.getWidth() + " : "
				+ mCameraPreview.getHeight());
		Log.i(TAG, "thread isAlive: " + mDelayedThread.getState().ordinal());
		// With a timer set, a press during a running countdown zeroes the counter, so
		// DelayedThread posts the capture after its current sleep; otherwise the countdown starts,
		// on a new thread if the last one terminated, since a Thread starts only once. With no
		// timer, or when MSG_TAG_CAPTURE calls back here after the counter reached zero, the
		// preview captures at once.
		if (mRemainDelayedTime != 0) {

			if (mDelayedThread.isAlive()) {
				// TODO 判断线程状态的时间不够，正在运行就取消,或者用其他方式判断
				mRemainDelayedTime = 0;
			} else {
				if (mDelayedThread.getState() == State.TERMINATED) {
					mDelayedThread = new DelayedThread();
				}

				mDelayedThread.start();
			}

		} else {
			mCameraPreview.capture();
		}
	}

	public void ocShutter(View v) {
		onSnap();
	}

	/**
	 * After a switch prepare reapplies default modes but keeps bundles already fetched, so the
	 * menus still list the first prepared camera's modes.
	 */
	public void ocSwitch(View v) {
		if (Camera.getNumberOfCameras() < 2) {
			Toast.makeText(this, R.string.unsupported_front_camera,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (mCameraPreview.switchCamera()) {
			// The zoom rate is worked out again from the new camera's max zoom.
			mZoomRate = -1;
			prepare(mCameraPreview.getCamera());
		}
	}

	public void ocFlash(View v) {
		if (mBdlFlashModeRes == null
				|| mCameraPreview.getCameraFace() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			Toast.makeText(this, R.string.unsupported_flash_mode,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Built on first use and reused; the picked position indexes the images and values arrays
		// of the same bundle, and the mode goes to the camera current at click time.
		if (mMenuFlash == null) {
			mMenuFlash = new MiniContextMenu(this,
					mBdlFlashModeRes.getIntArray(CameraHelper.TAG_ITEM_IMAGES),
					mBdlFlashModeRes.getStringArray(CameraHelper.TAG_ITEM_TITLES),
					new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View v,
								int pos, long arg3) {
							mImgFlash
									.setImageResource(mBdlFlashModeRes
											.getIntArray(CameraHelper.TAG_ITEM_IMAGES)[pos]);
							String flashMode = mBdlFlashModeRes
									.getStringArray(CameraHelper.TAG_ITEM_VALUES)[pos];
							Camera camera = mCameraPreview.getCamera();
							Parameters params = camera.getParameters();
							params.setFlashMode(flashMode);
							mCameraPreview.getCamera().setParameters(params);

							mMenuFlash.cancel();
						}
					});
		}
		mMenuFlash.show();
	}

	public void ocTimer(View v) { // TODO 标尺效果显示当前是多少秒
		if (mBdlDelayTimeRes == null) {
			return;
		}

		if (mMenuTimer == null) {
			mMenuTimer = new MiniContextMenu(this,
					mBdlDelayTimeRes.getIntArray(CameraHelper.TAG_ITEM_IMAGES),
					mBdlDelayTimeRes.getStringArray(CameraHelper.TAG_ITEM_TITLES),
					new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int pos, long arg3) {

							// Sets both the delay kept for later captures and the counter for the
							// next countdown; 0 hides the label.
							mDelayedTime = mBdlDelayTimeRes
									.getIntArray(CameraHelper.TAG_ITEM_VALUES)[pos];
							mRemainDelayedTime = mDelayedTime;

							mImgTimer
									.setImageResource(mBdlDelayTimeRes
											.getIntArray(CameraHelper.TAG_ITEM_IMAGES)[pos]);

							if (mRemainDelayedTime != 0) {
								mTxvDelayed.setText(mRemainDelayedTime + "");
								mTxvDelayed.setVisibility(View.VISIBLE);
							} else {
								mTxvDelayed.setVisibility(View.INVISIBLE);
							}

							mMenuTimer.cancel();
						}
					});
		}
		mMenuTimer.show();
	}

	public void ocFocus(View v) {
		if (mBdlFocusModeRes == null
				|| mCameraPreview.getCameraFace() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			Toast.makeText(this, R.string.unsupported_focus_mode,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Built once like the flash menu; the chosen focus mode is applied to the current camera
		// at once.
		if (mMenuFocus == null) {
			mMenuFocus = new MiniContextMenu(this,
					mBdlFocusModeRes.getIntArray(CameraHelper.TAG_ITEM_IMAGES),
					mBdlFocusModeRes.getStringArray(CameraHelper.TAG_ITEM_TITLES),
					new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int pos, long arg3) {

							mImgFocus
									.setImageResource(mBdlFocusModeRes
											.getIntArray(CameraHelper.TAG_ITEM_IMAGES)[pos]);

							String focusMode = mBdlFocusModeRes
									.getStringArray(CameraHelper.TAG_ITEM_VALUES)[pos];

							Camera camera = mCameraPreview.getCamera();
							Parameters params = camera.getParameters();
							params.setFocusMode(focusMode);
							camera.setParameters(params);

							mMenuFocus.cancel();
						}
					});
		}
		mMenuFocus.show();
	}

	public void ocMode(View v) {// TODO 照片或视频，美颜，拍一张选一张，水印
		// 美颜：横向一排7个美颜方式
		// 水印：横向一排水印
	}

	public void ocThumbnail(View v) {
		Intent it = new Intent(this, GalleryViewActivity.class);
		startActivity(it);
	}

	private InitThread mInitThread;

	@Override
	protected void onResume() {
		super.onResume();

		// onPause released the beep player, so it is made again here.
		createDelayedMedia();

		new InitThread().start();

		// A countdown that onPause held goes on.
		if (mDelayedPaused) {
			mDelayedPaused = false;
			mDelayedThread = new DelayedThread();
			mDelayedThread.start();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i(TAG, "onConfigurationChanged");
	}

	/**
	 * Volume up, camera and enter are consumed on down, long press and repeat; only onKeyUp fires
	 * the shutter, so a held key takes one photo.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		}
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_ENTER:
			onSnap();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		}
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The countdown holds while the screen is away, with no tick or capture left pending.
		mDelayedPaused = mDelayedThread.isAlive();
		if (mDelayedPaused) {
			mDelayedThread.interrupt();
			try {
				// Waiting for the thread to end means no tick is posted after the queue is cleared
				// below; the counter keeps its value for onResume.
				mDelayedThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mHandler.removeMessages(MSG_TAG_DELAYED);
			mHandler.removeMessages(MSG_TAG_CAPTURE);
		}
		releaseDelayedMedia();
	}

	/**
	 * Create mediaplayer
	 */
	private void createDelayedMedia() {
		releaseDelayedMedia();

		mMediaPlayer = MediaPlayer.create(this, R.raw.delayed);
	}

	/**
	 * release mediaplayer
	 */
	private void releaseDelayedMedia() {
		// The null field tells the tick handler to make a new player before the next beep.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * deal with resources after open app or switch camera
	 * 
	 * @param camera
	 */
	private void prepare(Camera camera) {
		// Runs when the preview is prepared and after a switch. Each bundle is fetched only while
		// null. Unless flash or focus is unavailable or the camera faces front, the first entry of
		// each list becomes the mode and the icon; otherwise the button shows its disabled image
		// and the parameter stays as it was. All changes go through one Parameters object set once
		// at the end.
		Parameters params = camera.getParameters();

		if (mBdlFlashModeRes == null) {
			mBdlFlashModeRes = CameraHelper.getFlashModeRes(this, camera);
		}

		if (mBdlFocusModeRes == null) {
			mBdlFocusModeRes = CameraHelper.getFocusModeRes(this, camera);
		}

		if (mBdlDelayTimeRes == null) {
			mBdlDelayTimeRes = CameraHelper.getDealyTimeRes(this, camera);
		}

		if (Camera.getNumberOfCameras() < 2) { // 打开时只有一个摄像头时禁用设备切换按钮
			RotateImageView img = (RotateImageView) findViewById(R.id.camera_switch);
			img.setImageResource(R.drawable.camera_btn_switch_camera_disable);
		}

		if (mBdlFlashModeRes == null
				|| mCameraPreview.getCameraFace() == Camera.CameraInfo.CAMERA_FACING_FRONT) { // 闪光不可用或前置摄像头时
			mImgFlash.setImageResource(R.drawable.camera_btn_flash_disable);
		} else {
			params.setFlashMode(mBdlFlashModeRes // 默认为第一个闪光模式
					.getStringArray(CameraHelper.TAG_ITEM_VALUES)[0]);
			mImgFlash
					.setImageResource(mBdlFlashModeRes.getIntArray(CameraHelper.TAG_ITEM_IMAGES)[0]);
		}

		if (mBdlFocusModeRes == null
				|| mCameraPreview.getCameraFace() == Camera.CameraInfo.CAMERA_FACING_FRONT) { // 聚焦不可用时或前置摄像头时
			mImgFocus.setImageResource(R.drawable.camera_btn_focus_disable);
		} else {
			params.setFocusMode(mBdlFocusModeRes // 默认为第一个聚焦模式
					.getStringArray(CameraHelper.TAG_ITEM_VALUES)[0]);
			mImgFocus
					.setImageResource(mBdlFocusModeRes.getIntArray(CameraHelper.TAG_ITEM_IMAGES)[0]);
		}

		camera.setParameters(params);
		findViewById(R.id.camera_shutter).requestFocus();
	}

	/**
	 * set thumbnail in default size
	 */
	private void setThumbnail() {
		if (mImgThumb == null) {
			mImgThumb = (RotateImageView) findViewById(R.id.camera_thumbnail);
		}

		// Decodes the first name Util.getPhotos returns, at the thumbnail view's current size; an
		// empty list or a null bitmap keeps the old image.
		List<String> photos = Util.getPhotos(GlobalConstant.galleryPath);
		Bitmap thumb = null;
		if (photos.size() > 0)
			thumb = Util.snipPic(
					GlobalConstant.galleryPath + photos.get(0),
					mImgThumb.getWidth(), mImgThumb.getHeight());

		if (thumb != null)
			mImgThumb.setImageBitmap(thumb);
	}

	/**
	 * set thumbnail in specific size
	 * 
	 * @param photo
	 */
	private void setThumbnail(Bitmap photo, int position) {
		// Otherwise the photo is cut to the view's valid draw rectangle before it is shown.
		if (photo == null) {
			return;
		}

		if (mImgThumb == null) {
			mImgThumb = (RotateImageView) findViewById(R.id.camera_thumbnail);
		}

		int miniThumbWidth = mImgThumb.getValidDrawRect().width();
		int miniThumbHeight = mImgThumb.getValidDrawRect().height();
		Bitmap bmp = ThumbnailUtils.extractThumbnail(photo, miniThumbWidth,
				miniThumbHeight);
		Drawable dra = new BitmapDrawable(getResources(), bmp);
		mImgThumb.setImageDrawable(dra);
		mSkbZoom.startAnimation(mAnimOut);
	}
}
