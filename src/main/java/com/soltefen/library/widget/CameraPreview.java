package com.soltefen.library.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.soltefen.kjstar.utils.ImageManager;

import java.io.IOException;
import java.util.List;

/**
 * Camera Preview
 * **/

public class CameraPreview extends SurfaceView 
			implements SurfaceHolder.Callback{
	private static final String TAG = "CameraPreview";
	private static final String CAMERA_PARAM_ORIENTATION = "orientation";
	private static final String CAMERA_PARAM_LANDSCAPE = "landscape";
	private static final String CAMERA_PARAM_PORTRAIT = "portrait";
	
	/**
	 * capture() only proceeds in STATE_FOCUS_NOT_STARTED. The state goes back to that value when
	 * the preview restarts after a picture, when the focus for a shot fails, or when the surface
	 * goes away, so repeated taps are ignored while a shot is in flight.
	 */
	private static final int STATE_FOCUS_NOT_STARTED = 0xFE01;
	private static final int STATE_FOCUSING = 0xFE02;
	
	private static final int MSG_TAG_STORE = 0xFF01;
	private static final int MSG_TAG_RESTART_PREVIEW = 0xFF02;
	private static final int MSG_TAG_START_PREVIEW = 0xFF03;
	
	private SurfaceHolder mHolder;
	/**
	 * Static, so every CameraPreview instance shares one Camera reference; stopPreview in any
	 * instance releases it and clears it for all of them.
	 */
	private static Camera mCameraDevices;
	private CameraPreviewListener mCameraPreviewListener;
	private Context mContext;
	private int mWidth = 0;
	private int mHeight = 0;	
	/**
	 * A value of -1 means no center is set; adjustSurfaceLayoutSize tests for >= 0.
	 */
	private int mCenterPosX = -1;
	private int mCenterPosY;
	private boolean mPreviewing; 
	private Size mPreviewSize;
	private Size mPictureSize;
	private boolean mNeedCapture;
	private int mFocusState;
	private long mLastCaptureTime;
	private int mCameraDegree;
	private int mCameraId;
	private int mCameraFace;	// 0 for back; 1 for front;
	private Bitmap mBmpThumbnail;
	private Uri mUriLastImage;
	
	/**
	 * Define the camera preview listener interface
	 * */
	public interface CameraPreviewListener{
		public void onPrepared(final Camera camera);
		public void onFocusing(final Camera camera);
		public void onFocused(final boolean success, final Camera camera);
		public void onFocusCaneled(final Camera camera);
		public void onCapturing(final Camera camera);
		public void onCaptured(final Camera camera);
	}
	
	public CameraPreview(Context context){
		super(context);
		initialize(context);
	}
	
	public CameraPreview(Context context, AttributeSet attrs){
		super(context, attrs);
		initialize(context);
	}
   
	public CameraPreview(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	@ SuppressWarnings("deprecation")
	private void initialize(Context context){
		mContext = context;
		mHolder = getHolder();
		mHolder.addCallback(this);
		// deprecated setting
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		initCamera();
		mPreviewing = false;
		mLastCaptureTime = 0;
		mNeedCapture = false;
		mFocusState = STATE_FOCUS_NOT_STARTED;
		mCameraFace = CameraInfo.CAMERA_FACING_BACK;
	}
	
	/**
	 * Resets the per-device state after a release, so a later open does not reuse the old sizes or
	 * degree. It leaves mCameraId as it was.
	 */
	private void initCamera(){
		mCameraDevices = null;
		mPreviewSize = null;
		mPictureSize = null;
		mCameraDegree = 0;
	}
	
	/**
	 * Start the preview, it will closed the device
	 * and restart if it opened the device.
	 * **/
	public void startPreview(){
		startPreview(CameraInfo.CAMERA_FACING_BACK);
	}
	
	/**
	 * @param face
	 * 			0 : the back camera devices
	 * 			1 : the front camera devices
	 *  Start the specified face camera;
	 *  if not the specified face supported,
	 *  will start a back camera.
	 * **/
	public void startPreview(int face){
		
		// look for a camera with the requested face,
		// otherwise fall back to a back camera
		mCameraId = -1;
		// The loop does not break, so when several cameras share a facing the highest index wins.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
	         CameraInfo info = new CameraInfo();
	         Camera.getCameraInfo(i, info);
	         if (info.facing == face) {
	        	mCameraId = i;
	         }
	     }
		if (mCameraId != -1) {
        	mCameraFace = face;
		} else {
			 // If the requested face is absent, the face is recorded as back.
			 for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
		         CameraInfo info = new CameraInfo();
		         Camera.getCameraInfo(i, info);
		         if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
		        	mCameraFace = CameraInfo.CAMERA_FACING_BACK;
		        	mCameraId = i;
		         }
		     }
		}
		
		// Releases any open device first; Camera.open throws a RuntimeException while the device
		// is still held.
		stopPreview();
		
		try{
			// Only the IOException from setPreviewDisplay is caught below; a RuntimeException from
			// Camera.open reaches the caller.
			mCameraDevices = Camera.open(mCameraId);	
			initDisplayOrientation();
			// Runs second, so the setDisplayOrientation call in configureCameraParameters is the
			// one left in effect. mCameraDegree from the first call still drives setRotation,
			// storage and thumbnails. Sizes come from the last surfaceChanged.
			fitPreviewToSurface();
			mCameraDevices.setPreviewDisplay(mHolder);
			
			if(mCameraPreviewListener != null){
				// Called before startPreview so the listener can change parameters before frames
				// flow.
				mCameraPreviewListener.onPrepared(mCameraDevices);
			}
			mCameraDevices.startPreview();
			mPreviewing = true;
			Log.d(TAG, "camera opened successed");
		}catch(IOException ex){
			Log.e(TAG, "could not open camera devices");		
			stopPreview();
		}
	}
	
	/**
	 * restart preview quickly
	 * **/
	public void restartPreview(){
		startPreview(mCameraFace);
	}
	
	/**
	 * Recover preview quickly
	 * **/
	public void recoverPreview(){
		// Does nothing after stopPreview, because the device reference is then null.
		if(!mPreviewing && mCameraDevices != null){
			mCameraDevices.startPreview();
			mPreviewing = true;
		}
	}
	
	/**
	 * Pause the preview quickly
	 * **/
	public void pausePreview(){
		if(mPreviewing && mCameraDevices != null){
			mCameraDevices.stopPreview();
			mPreviewing = false;
		}
	}
	
	/**
	 * Completely stop the preview and release the camera devices
	 * */
	public void stopPreview(){
		// The order is pause, then release, then clear, so later calls see a null device and do
		// nothing.
		pausePreview();
		if(mCameraDevices != null){
			mCameraDevices.release();
		}
		
		initCamera();
	}
	
	/**
	 * Get the status of preview
	 * */
	public boolean isPreviewing(){
		return mPreviewing;
	}
	
	/**
	 * Start the preview with the opposite of current camera devices
	 * Then the front camera devices if current is back, 
	 * or the back if current is front.
	 * @return if switch successfully will return true
	 * **/
	public boolean switchCamera(){
		boolean succ = false;
		
		// A true result only means that at least two cameras exist.
		if(Camera.getNumberOfCameras() >= 2){
			if(mCameraFace == CameraInfo.CAMERA_FACING_BACK) {
				startPreview(CameraInfo.CAMERA_FACING_FRONT);
			}else{
				startPreview(CameraInfo.CAMERA_FACING_BACK);
			}
			succ = true;
		}
		
		return succ;
	}
	
	/**
	 * Set the Camera
	 * */
	public void setCamera(Camera camera){
		// Replaces the shared reference only; the device held before is not released here.
		// stopPreview later releases whatever is set.
		mCameraDevices = camera;
	}
	
	/**
	 * Get the Camera
	 * */
	public Camera getCamera(){
		return mCameraDevices;
	}
	
	@SuppressLint("NewApi")
	private void initDisplayOrientation(){
		CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
		// mContext must be an Activity, or the cast throws ClassCastException.
		int activityOrientation = ((Activity)mContext).getWindowManager().getDefaultDisplay().getRotation();
		
		Log.i(TAG, "activity orientation " + activityOrientation);
		
		switch(activityOrientation){
			case android.view.Surface.ROTATION_0 : 
				activityOrientation = 0;
				break;
			case android.view.Surface.ROTATION_90 : 
				activityOrientation = 1;
				break;
			case android.view.Surface.ROTATION_180 : 
				activityOrientation = 2;
				break;
			case android.view.Surface.ROTATION_270 : 
				activityOrientation = 3;
				break;
			default: 
				activityOrientation = 0;
				break;
		}
		
		// The value is turned from quarter turns into degrees; for example, ROTATION_270 gives
		// 270.
		activityOrientation *= 90;
		 // The front camera adds the display rotation and the back camera subtracts it. Example:
		 // back sensor 90 on ROTATION_90 gives (90-90+360)%360 = 0; front sensor 270 on
		 // ROTATION_90 gives (270+90)%360 = 0. The +360 keeps the result non-negative: for 0-270,
		 // it gives 90.
		 if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			 mCameraDegree = (info.orientation + activityOrientation) % 360;         
		 } else {  
			 mCameraDegree = (info.orientation - activityOrientation + 360) % 360;
		 }
		 Log.i(TAG, "camrea orientation " + mCameraDegree);
		 
		 // set the camera parameters
		 Camera.Parameters cameraParams = mCameraDevices.getParameters();
		 // Sets the rotation for captured JPEGs; the preview uses setDisplayOrientation below.
		 cameraParams.setRotation(mCameraDegree);
		 mCameraDevices.setParameters(cameraParams);
		 
         mCameraDevices.setDisplayOrientation(mCameraDegree);
	}
	
	@SuppressWarnings("deprecation")
	private void initDisplaySize(){

		Camera.Parameters cameraParams = mCameraDevices.getParameters();
		List<Camera.Size> supportedPreviewSize = cameraParams.getSupportedPreviewSizes();
		List<Camera.Size> supportedPictureSize = cameraParams.getSupportedPictureSizes();
		
		mPreviewSize = getBestSize(supportedPreviewSize);
		mPictureSize = getBestSize(supportedPictureSize);
		cameraParams.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
		cameraParams.setPictureSize(mPictureSize.width, mPictureSize.height);
		mCameraDevices.setParameters(cameraParams);
		
		float reqRatio;
		if(mCameraDegree == 90 || mCameraDegree == 270){
			// Sensor sizes are landscape, so at 90 or 270 degrees the view ratio is taken as
			// height over width. Example: a 1080x1920 view gives 1.78, which matches 1920x1080.
			reqRatio = ((float) getHeight()) / getWidth();
		}else{
			reqRatio = ((float) getWidth()) / getHeight();
		}
		
		float curRatio = ((float)mPreviewSize.width) / mPreviewSize.height;
		
		if(Math.abs(reqRatio - curRatio) < 0.01f){
			return;
		}
		
		ViewGroup.LayoutParams params = getLayoutParams();
		if(mCameraDegree == 90 || mCameraDegree == 270){
			params.height = mPreviewSize.width;
			params.width = mPreviewSize.height;
		}else{
			params.width = mPreviewSize.width;
			params.height = mPreviewSize.height;
		}
		setLayoutParams(params);
		
		Log.i(TAG, "preivew size: " + params.width + " : " + params.height);
	}
	
	/**
	 * Get the best size of the camera preview that is most closest to the size of this view;
	 * @param ListSize the supported sizes
	 * @return the best size
	 * */
	private Size getBestSize(List<Size> ListSize){
		// Picks the size whose ratio is nearest the view's; the strict < keeps the first of
		// equally close sizes. An empty list leaves ret null, and the log line below then throws
		// NullPointerException.
		Size ret = null;
		float minRatio = Float.MAX_VALUE;
		float reqRatio;
		
		if(mCameraDegree == 90 || mCameraDegree == 270){
			reqRatio = ((float) getHeight()) / getWidth();
		}else{
			reqRatio = ((float) getWidth()) / getHeight();
		}
		
		for(Size cur : ListSize){
			float curRatio = ((float)cur.width) / cur.height;
			float tmpRatio = Math.abs(curRatio - reqRatio);
			if( tmpRatio < minRatio){
				minRatio = tmpRatio;
				ret = cur;
				Log.i(TAG, "minRatio = " + minRatio);
			}
		}
		
		Log.i(TAG, "get best size: " + ret.width + " : " + ret.height);
		Log.i(TAG, "surface view size: " + getWidth() + " : " + getHeight());
		
		return ret;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		Log.i(TAG, "camera preview on draw");
		
	}
	
	/**
	 * Set the focus state
	 * */
	public void focus(){		
		String focusMode;
		
		if(mCameraDevices != null){
			Camera.Parameters params = mCameraDevices.getParameters();
			focusMode = params.getFocusMode();
			// Only FOCUS_MODE_AUTO runs autoFocus, and mAutoFocusCallback then takes the picture.
			// Other modes shoot at once if a capture is pending.
			if(focusMode != null && focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)){
				if(mCameraPreviewListener != null){
					mCameraPreviewListener.onFocusing(mCameraDevices);
				}
				mCameraDevices.autoFocus(mAutoFocusCallback);
				
			}else{
				if(mNeedCapture){
					mCameraDevices.takePicture(mShutterCallback,null, mJpegPictureCallback);
				}
			}
		}else{
			// With no device, the pending capture is dropped.
			mNeedCapture = false;
			Log.e(TAG, "camera devices is null on focus");
		}
	}
	
	public void capture(){
		Log.i(TAG, "mFocusState: " + mFocusState);
		if(mFocusState == STATE_FOCUS_NOT_STARTED){
			if(mCameraDevices != null){
				// The flags are set before focus(), because focus() and its callback read
				// mNeedCapture.
				mNeedCapture = true;
				mFocusState = STATE_FOCUSING;
				focus();
			}else{
				Log.e(TAG, "camera devices is null on capture");
			}
		}
	}
	
	/**
	 * Get the thumbnail of the last taken photo
	 * @return the thumbnail Bitmap
	 * */
	public Bitmap getThumbnail(){
		return mBmpThumbnail;
	}
	
	public Uri getLastImageUri(){
		return mUriLastImage;
	}
	
	public int getCameraDegree(){
		return mCameraDegree;
	}
	
	@Override
	protected void onConfigurationChanged (Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		Log.i(TAG, "onConfigurationChanged");
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG, "surfaceCreated");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.i(TAG, "surfaceChanged");
		// Stored before restartPreview, since fitPreviewToSurface sizes the preview from
		// mWidth and mHeight.
		mWidth = width;
		mHeight = height;
		
		// A running preview is not reopened on each size change.
		if(!mPreviewing){
	    	restartPreview();
	    }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.i(TAG, "surfaceDestroyed");
		// The camera is released when the surface it draws on goes away, and a restart that a
		// picture put off is dropped; surfaceChanged opens the camera again.
		mHandler.removeMessages(MSG_TAG_RESTART_PREVIEW);
		mFocusState = STATE_FOCUS_NOT_STARTED;
		stopPreview();
	}
	
	/**
	 * Set the Camera Preview Listener
	 * */
	public void setOnSnapListener(CameraPreviewListener listener){
		mCameraPreviewListener = listener;
	}
	
	/**
	 * Get the Camera Preview Listener
	 * */
	public CameraPreviewListener getOnSnapListener(){
		return mCameraPreviewListener;
	}
	
	private ShutterCallback mShutterCallback = new ShutterCallback() {				
		@Override
		public void onShutter() {
			// Preview stops once takePicture fires, so it has to be restarted afterwards.
			mPreviewing = false;
			if(mCameraPreviewListener != null && mCameraDevices != null){
				mCameraPreviewListener.onCapturing(mCameraDevices);
			}
		}
	};
	
	private void setThumbnail(byte[] jpegData){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at 1/16 of each side; for example, 4096x3072 becomes 256x192.
		options.inSampleSize = 16;
		mBmpThumbnail = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
		mBmpThumbnail = ImageManager.rotate(mBmpThumbnail, mCameraDegree);
	}
	
	private PictureCallback mJpegPictureCallback = new PictureCallback() {
		@Override
		public void onPictureTaken(
				final byte[] data, final Camera camera) {
			Log.i(TAG, "onPictureTaken");
			
			final long current = System.currentTimeMillis();
			// Keeps restarts at least 1200 ms after the previous capture. Example: last capture
			// 500 ms ago gives a 700 ms delay. On the first capture mLastCaptureTime is 0, so the
			// delta is negative and the restart is immediate.
			long deltaTime = 1200 - (current - mLastCaptureTime);
			Log.i(TAG, "delayed time: " + deltaTime);
			if(deltaTime > 0){
				mHandler.sendEmptyMessageDelayed(MSG_TAG_RESTART_PREVIEW, deltaTime);
			}else{
				restartPreview();
				mFocusState = STATE_FOCUS_NOT_STARTED;
			}
			
			// Updated only after the delay is computed, since the delay uses the previous time.
			mLastCaptureTime = current;
			
			mUriLastImage = ImageManager.storeImageData(mContext, data, mLastCaptureTime, mCameraDegree);
				
			Log.i(TAG, String.valueOf(mUriLastImage));
			setThumbnail(data);
			// callback
			if(mCameraPreviewListener != null && mCameraDevices != null){
				mCameraPreviewListener.onCaptured(mCameraDevices);
			}	
			
			mNeedCapture = false;
		}
	};
	
	private AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			Log.i(TAG, "AutoFocusCallback");
			
			if(mCameraPreviewListener != null){
				mCameraPreviewListener.onFocused(success, camera);
			}
			
			// On a failed focus no picture is taken, and the shutter is free for the next try.
			if(mNeedCapture && success){
				mCameraDevices.takePicture(mShutterCallback, null, mJpegPictureCallback);
			}else if(mNeedCapture){
				mNeedCapture = false;
				mFocusState = STATE_FOCUS_NOT_STARTED;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_TAG_RESTART_PREVIEW :
				Log.i(TAG, "startpreview in handler");
				restartPreview();
				// Capture is re-allowed only after the preview is running again.
				mFocusState = STATE_FOCUS_NOT_STARTED;
				break;
			}
		}
	};
	
	public int getCameraFace(){
		return mCameraFace;
	}
	
	@SuppressLint("NewApi")
	private void fitPreviewToSurface(){
		// Until surfaceChanged has given a size, the camera keeps its own sizes.
		if(mWidth == 0 || mHeight == 0){
			return;
		}
		boolean isPortrait = isPortrait();
		Size previewSize = determinePreviewSize(isPortrait, mWidth, mHeight);
		Size pictureSize = determinePictureSize(previewSize);
		
		mPreviewSize = previewSize;
		mPictureSize = pictureSize;
		
		adjustSurfaceLayoutSize(previewSize, isPortrait, mWidth, mHeight);
		configureCameraParameters(mCameraDevices.getParameters(), isPortrait);
	}
	
	@SuppressWarnings("deprecation")
	public boolean isPortrait(){
		return ((Activity)mContext).getResources().getConfiguration().orientation 
				 == Configuration.ORIENTATION_PORTRAIT; 
	}
	
	protected Size determinePreviewSize(boolean portrait, int reqWidth, int reqHeight){
		// Meaning of width and height is switched for preview when portrait,
        // while it is the same as user's view for surface and metrics.
        // That is, width must always be larger than height for setPreviewSize.
        int reqPreviewWidth; // requested width in terms of camera hardware
        int reqPreviewHeight; // requested height in terms of camera hardware
        if (portrait) {
            reqPreviewWidth = reqHeight;
            reqPreviewHeight = reqWidth;
        } else {
            reqPreviewWidth = reqWidth;
            reqPreviewHeight = reqHeight;
        }
        
        // Example: a portrait 1080x1920 surface gives 1920/1080 ≈ 1.78. The strict < keeps the
        // first nearest size, and an empty list returns null.
        float reqRatio = ((float) reqPreviewWidth) / reqPreviewHeight;
        float deltaRatioMin = Float.MAX_VALUE; 
        Size retSize = null;
        List<Size> list = mCameraDevices.getParameters().getSupportedPreviewSizes();
        
        for (Size size : list) {
            float curRatio = ((float) size.width) / size.height;
            float deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }

        return retSize;
	}
	
	protected Size determinePictureSize(Size previewSize) {
        Size retSize = null;
        List<Size> list = mCameraDevices.getParameters().getSupportedPictureSizes();
        
        for (Size size : list) {
            // An exact width and height match is preferred; otherwise the nearest ratio is used.
            // previewSize must be non-null.
            if (size.equals(previewSize)) {
                return size;
            }
        }

        float reqRatio = ((float) previewSize.width) / previewSize.height;
        float deltaRatioMin = Float.MAX_VALUE;
        for (Size size : list) {
            float curRatio = ((float) size.width) / size.height;
            float deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }

        return retSize;
    }
	
	protected boolean adjustSurfaceLayoutSize(Size previewSize, boolean portrait, 
											  int availableWidth, int availableHeight) {

		float tmpLayoutHeight, tmpLayoutWidth;
		if (portrait) {
			tmpLayoutHeight = previewSize.width;
			tmpLayoutWidth = previewSize.height;
		} else {
			tmpLayoutHeight = previewSize.height;
			tmpLayoutWidth = previewSize.width;
		}

		
		// The smaller factor fits the preview inside the available area and keeps its ratio.
		// Example: portrait 640x480 becomes layout 480x640 in 1080x1920; factH=3, factW=2.25, so
		// the result is 1080x1440.
		float factH = availableHeight / tmpLayoutHeight;
		float factW = availableWidth / tmpLayoutWidth;
		float fact = (factH < factW) ? factH : factW;
		
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		int layoutHeight = (int) (tmpLayoutHeight * fact);
		int layoutWidth = (int) (tmpLayoutWidth * fact);

		boolean layoutChanged;
		// Layout params are set only when the size differs; the return value reports whether they
		// were.
		if ((layoutWidth != getWidth()) || (layoutHeight != getHeight())) {			
			layoutParams.width = layoutWidth;
			layoutParams.height = layoutHeight;
			
			if (mCenterPosX >= 0) {
				Log.i(TAG, "center > 0");
			}
			
			setLayoutParams(layoutParams);
			
			layoutChanged = true;
			
		}else{
			layoutChanged = false;
		}
		
		return layoutChanged;

	}
	
	protected void configureCameraParameters(Camera.Parameters cameraParams, boolean portrait) {
        // setDisplayOrientation needs API 8; earlier versions take the "orientation" parameter
        // string instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { // for 2.2 and later
            int angle;
            @SuppressWarnings("deprecation")
			Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
            // The angle depends only on the display rotation, not on the sensor orientation or
            // facing.
            switch (display.getRotation()) {
                case Surface.ROTATION_0: // This is display orientation
                    angle = 90; // This is camera orientation
                    break;
                case Surface.ROTATION_90:
                    angle = 0;
                    break;
                case Surface.ROTATION_180:
                    angle = 270;
                    break;
                case Surface.ROTATION_270:
                    angle = 180;
                    break;
                default:
                    angle = 90;
                    break;
            }
            mCameraDevices.setDisplayOrientation(angle);
        } else { // for earlier versions
        	if (portrait) {
        		cameraParams.set(CAMERA_PARAM_ORIENTATION, CAMERA_PARAM_PORTRAIT);
        	} else {
        		cameraParams.set(CAMERA_PARAM_ORIENTATION, CAMERA_PARAM_LANDSCAPE);
        	}
        }

        // mPreviewSize and mPictureSize must be set before this point; fitPreviewToSurface
        // assigns them first.
        cameraParams.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        cameraParams.setPictureSize(mPictureSize.width, mPictureSize.height);
        mCameraDevices.setParameters(cameraParams);
	}
	
}
