/*
 * Maps camera facings to device camera indexes and back, and builds Bundles that describe the
 * option menus for flash, focus and self-timer. Each menu Bundle holds three parallel arrays under
 * TAG_ITEM_IMAGES, TAG_ITEM_TITLES and TAG_ITEM_VALUES, where one index across all three describes
 * one option. The flash and focus builders read the supported modes from an already opened
 * Camera's parameters, so the camera must be open before they are called. Options are always added
 * in a fixed order, so indexes depend only on which modes the device reports.
 */
package com.soltefen.kjstar.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;

import com.soltefen.kjstar.R;

import java.util.List;

public class CameraHelper
{
  public enum CameraFace
  {
    CAMERA_FACING_BACK,
    CAMERA_FACING_FRONT;

    /**
     * Converts the enum to the platform facing constant and then scans every camera index. It
     * returns -1 when no camera matches or the device has none. For example, with camera 0 facing
     * back and cameras 1 and 2 facing front, CAMERA_FACING_FRONT gives 2.
     */
    public static int faceToId(CameraFace cameraFace)
    {
      int infoId;
      int j;
      int cameraId;
      if (cameraFace == CAMERA_FACING_BACK)
        infoId = Camera.CameraInfo.CAMERA_FACING_BACK;
      else
        infoId = Camera.CameraInfo.CAMERA_FACING_FRONT;
      cameraId = -1;
      int n = Camera.getNumberOfCameras();
      j = 0;

      // The last camera with the requested facing wins
      while (j < n)
      {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(j, cameraInfo);

        if (cameraInfo.facing == infoId)
          cameraId = j;

        j++;
      }

      return cameraId;
    }

    /**
     * cameraId must be a valid index from 0 to getNumberOfCameras() - 1. The result is null if the
     * reported facing is neither back nor front.
     */
    public static CameraFace idToFace(int cameraId)
    {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(cameraId, info);
      CameraFace face = null;

      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
        face = CAMERA_FACING_BACK;
      else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        face = CAMERA_FACING_FRONT;

      return face;
    }
  }

  /**
   * These keys are shared by all three menu builders. TAG_ITEM_VALUES holds a String[] for flash
   * and focus but an int[] for the delay menu, so readers must use the matching Bundle getter.
   */
  public final static String TAG_ITEM_IMAGES = "item_images";
  public final static String TAG_ITEM_VALUES = "item_values";
  public final static String TAG_ITEM_TITLES = "item_titles";

  public static boolean hasCamera(Context context)
  {
    return context.getPackageManager().hasSystemFeature(
            PackageManager.FEATURE_CAMERA);
  }

  /**
   * Only auto, off, on and torch are offered, in that order, and any other reported mode is
   * ignored. For example, a device reporting off, torch and red-eye gets arrays of length 2, with
   * off at 0 and torch at 1. The result is null when the camera returns no flash mode list.
   */
  public static Bundle getFlashModeRes(Context context, Camera camera)
  {
    Bundle results = null;
    List<String> mList = camera.getParameters().getSupportedFlashModes();
    if (mList != null)
    {
      int autoFlag = mList.contains(Camera.Parameters.FLASH_MODE_AUTO) ? 1 : 0;
      int offFlag = mList.contains(Camera.Parameters.FLASH_MODE_OFF) ? 1 : 0;
      int onFlag = mList.contains(Camera.Parameters.FLASH_MODE_ON) ? 1 : 0;
      int torchFlag = mList.contains(Camera.Parameters.FLASH_MODE_TORCH) ? 1 : 0;
      // Each flag is 0 or 1, so the length equals the number of options, and k ends at exactly
      // this value after the four blocks below.
      int arrayListLen = autoFlag + offFlag + onFlag + torchFlag;

      int[] itemImages = new int[arrayListLen];
      String[] item_titles = new String[arrayListLen];
      String[]item_values = new String[arrayListLen];

      int k = 0;
      if (autoFlag == 1)
      {
        itemImages[k] = R.drawable.camera_btn_flash_auto;
        item_values[k] = Camera.Parameters.FLASH_MODE_AUTO;
        item_titles[k] = context.getResources()
                .getString(R.string.camera_btn_flash_auto);
        k++;
      }

      if (offFlag == 1)
      {
        itemImages[k] = R.drawable.camera_btn_flash_off;
        item_values[k] = Camera.Parameters.FLASH_MODE_OFF;
        item_titles[k] = context.getResources().getString(
                R.string.camera_btn_flash_off);
        k++;
      }

      if (onFlag == 1)
      {
        itemImages[k] = R.drawable.camera_btn_flash_on;
        item_values[k] = Camera.Parameters.FLASH_MODE_ON;
        item_titles[k] = context.getResources()
                .getString(R.string.camera_btn_flash_on);
        k++;
      }

      if (torchFlag == 1)
      {
        itemImages[k] = R.drawable.camera_btn_flash_torch;
        item_values[k] = Camera.Parameters.FLASH_MODE_TORCH;
        item_titles[k] = context.getResources().getString(
                R.string.camera_btn_flash_torch);
        k++;
      }

      results = new Bundle();
      results.putIntArray(TAG_ITEM_IMAGES, itemImages);
      results.putStringArray(TAG_ITEM_TITLES, item_titles);
      results.putStringArray(TAG_ITEM_VALUES, item_values);

    }
    return results;
  }

  /**
   * Only auto and infinity are considered, with auto first. The result is null when the mode list
   * is null. If neither mode is supported, a Bundle with empty arrays is returned.
   */
  public static Bundle getFocusModeRes(Context context, Camera camera)
  {
    Bundle results = null;
    List<String> mList = camera.getParameters().getSupportedFocusModes();
    if (mList != null)
    {
      int autoFlag = mList.contains(Camera.Parameters.FOCUS_MODE_AUTO) ? 1 : 0;
      int infinityFlag = mList.contains(Camera.Parameters.FOCUS_MODE_INFINITY) ? 1 : 0;

      int[] itemImages = new int[(autoFlag + infinityFlag)];
      String[] item_titles = new String[(autoFlag + infinityFlag)];
      String[]item_values = new String[(autoFlag + infinityFlag)];

      int k = 0;
      if (autoFlag == 1)
      {
        itemImages[k] = R.drawable.camera_btn_focus_auto;
        item_values[k] = Camera.Parameters.FOCUS_MODE_AUTO;
        item_titles[k] = context.getResources().getString(
                R.string.camera_btn_focus_auto);
        k++;
      }

      if (infinityFlag == 1)
      {
        itemImages[k] = R.drawable.camera_btn_focus_infinity;
        item_values[k] = Camera.Parameters.FOCUS_MODE_INFINITY;
        item_titles[k] = context.getResources().getString(
                R.string.camera_btn_focus_infinity);
        k++;
      }

      // A lone infinity mode offers no choice, so no bundle is returned
      if ( (itemImages.length == 1)
         && (itemImages[0] == R.drawable.camera_btn_focus_infinity) )
      {
        results = null;
      }
      else
      {
        results = new Bundle();
        results.putIntArray(TAG_ITEM_IMAGES, itemImages);
        results.putStringArray(TAG_ITEM_TITLES, item_titles);
        results.putStringArray(TAG_ITEM_VALUES, item_values);
      }
    }
    return results;
  }

  /**
   * The options are fixed and not read from the camera. The titles come from a string-array
   * resource, which needs four entries to line up with the four values and images.
   */
  public static Bundle getDealyTimeRes(Context context, Camera camera)
  {
    Bundle result = new Bundle();

    String[] item_titles = context.getResources().getStringArray(
            R.array.camera_btn_delay_time_texts);

    // Each value pairs by index with the image below, so 0 goes with the timer-off image and 15
    // with the 15s image.
    int[] item_values = new int[] { 0, 5, 10, 15 };

    result.putStringArray(TAG_ITEM_TITLES, item_titles);
    result.putIntArray(TAG_ITEM_VALUES, item_values);
    result.putIntArray(TAG_ITEM_IMAGES, new int[] {
            R.drawable.camera_btn_timer_off, R.drawable.camera_btn_timer_5s,
            R.drawable.camera_btn_timer_10s, R.drawable.camera_btn_timer_15s });

    return result;
  }
}
