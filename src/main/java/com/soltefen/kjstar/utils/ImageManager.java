/*
 * Saves captured JPEG bytes as a new file under the gallery directory, registers it with
 * MediaStore, and fetches the newest camera image as a bitmap or content Uri. storeImageData calls
 * genImageFile, which calls genImageFileName, and a null File stops the store before anything is
 * written. getLastImageThumb and getLastImageUri both query the "Camera" bucket sorted by
 * descending _ID and treat the first row as the latest image. getLastThumbnail instead reads a
 * cached file holding a UTF-encoded Uri followed by encoded image bytes.
 */
package com.soltefen.kjstar.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.soltefen.kjstar.GlobalConstant;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ImageManager
{
     private static final String TAG = "ImageManager";
    private static final int BUFSIZE = 4096;

    /**
     * Evaluated once, when the class loads, from the external storage root.
     */
    public static final String EXTERNAL_DIR = Environment
            .getExternalStorageDirectory().getPath();
    /**
     * Used as a plain string prefix with no separator added, so it must end with a separator for
     * generated names to land inside the directory.
     */
    public static final String EXTERNAL_IMAGE_DIR = GlobalConstant.galleryPath;

    public static String genImageFileName(long takenTimeInMillis)
    {
        // The name is "IMG_", then the time in yyyyMMdd_HHmmss, then "_", a random number from 0
        // to 99 (the cast truncates), and ".jpg". The format uses the default locale and time
        // zone. Two shots in the same second share the prefix and differ only by that random
        // suffix.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String result = EXTERNAL_IMAGE_DIR + "IMG_"
                + dateFormat.format(new Date(takenTimeInMillis))
                + "_" + (int) (Math.random() * 100) + ".jpg";

        Log.i(TAG, "auto generate file name: " + result);
        return result;
    }

    /**
     * Creates any missing parent directories, then creates an empty file. It returns null when
     * createNewFile reports that the file already exists.
     */
    public static File genImageFile(long takenTimeInMillis)
    {
        File file = new File(genImageFileName(takenTimeInMillis));
        if (file.getParentFile().exists() == false)
        {
            file.getParentFile().mkdirs();
        }
        try
        {
            if (file.createNewFile() == false)
            {
                Log.e(TAG, "can not create file " + file.getPath());
                file = null;
            }
        }
        catch (IOException e)
        {
            Log.e(TAG, "create new image file " + file.getPath() + " failed");
        }

        return file;
    }

    /**
     * Writes the bytes unchanged and records the rotation only in the ORIENTATION column. It
     * returns null if the file could not be created or written, and otherwise the Uri returned by
     * the MediaStore insert.
     */
    public static Uri storeImageData(Context context, byte[] data, long dateTaken, int degree)
    {
        Uri uriTarget = null;

        File targetFile = genImageFile(dateTaken);
        if (targetFile == null)
        {
            return uriTarget;
        }
        Log.i("new image file: ", targetFile.getPath());
        try
        {
            FileOutputStream out = new FileOutputStream(targetFile);
            try
            {
                out.write(data);
            }
            finally
            {
                // The finally block closes the stream even if write throws, and that exception
                // then reaches the catches below.
                out.close();
            }
        }
        catch (FileNotFoundException ex)
        {
            Log.d(TAG, "File not found: " + ex.getMessage());
            return uriTarget;
        }
        catch (IOException ex)
        {
            Log.d(TAG, "Error accessing file: " + ex.getMessage());
            return uriTarget;
        }

        // Measured after the stream is closed, so it reflects all written bytes.
        long size = targetFile.length(); // Get the file size
        // 9 is only an initial capacity hint, and seven columns are put below.
        ContentValues values = new ContentValues(9);

        values.put(MediaStore.Images.ImageColumns.TITLE, targetFile.getName());
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, targetFile.getName());

        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, Long.valueOf(dateTaken));
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");

        values.put(MediaStore.Images.ImageColumns.ORIENTATION, Integer.valueOf(degree));
        values.put(MediaStore.Images.ImageColumns.DATA, targetFile.getPath());
        values.put(MediaStore.Images.ImageColumns.SIZE, Long.valueOf(size));

        uriTarget = context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uriTarget;
    }

    /**
     * Rotates about the bitmap's centre with filtering. For example, 90 degrees on a 400x300
     * bitmap gives 300x400. The input comes back unchanged when degrees is 0, the bitmap is null,
     * or memory runs out. When a new bitmap is made, the input is recycled, so callers must use
     * only the returned one.
     */
    public static Bitmap rotate(Bitmap b, int degrees)
    {
      if ((degrees != 0) && (b != null))
      {
        Matrix m = new Matrix();
        m.setRotate(degrees, b.getWidth() / 2.0F, b.getHeight() / 2.0F);

        try
        {
          Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
              b.getHeight(), m, true);

          if (b != b2)
          {
            b.recycle();
            b = b2;
          }
        }
        catch (OutOfMemoryError	e)
        {
        }
      }

      return b;
    }

    /**
     * degree must have at least one element. degree[0] receives the newest row's orientation and
     * is left untouched when no row is found. The image file is decoded at full size from its
     * stored path.
     */
    public static Bitmap getLastImageThumb(Context context,int[] degree)
    {
      Cursor cursor = context.getContentResolver()
          .query(
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              new String[] { MediaStore.Images.ImageColumns._ID,
                  MediaStore.Images.ImageColumns.DATA,
                  MediaStore.Images.ImageColumns.ORIENTATION },
              MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
                  + " = ?", new String[] { "Camera" },
              MediaStore.Images.ImageColumns._ID + " DESC");
      String imagePath = "";

      if ( (cursor != null) && (cursor.getCount() != 0)
          && (cursor.moveToFirst() == true) )
      {
        // Indexes follow the projection order: 1 is DATA and 2 is ORIENTATION.
        imagePath = cursor.getString(1);
        degree[0] = cursor.getInt(2);
      }
      if (cursor != null)
      {
        cursor.close();
      }

      // The path stays empty when no row was read. A null DATA value also ends here, so neither
      // case reaches the decoder.
      if ( (imagePath == null) || (imagePath.equals("")) )
      {
        return null;
      }
      else
      {
        return BitmapFactory.decodeFile(imagePath);
      }
    }

    /**
     * Returns a map with keys "thumb" (Bitmap) and "uri" (Uri), or null on any IOException,
     * including a missing file. "thumb" may hold null if the bytes after the Uri do not decode.
     */
    public static HashMap<String, Object> getLastThumbnail()
    {
      HashMap<String, Object> results = new HashMap<String,Object>();
        String path = Environment.getExternalStorageDirectory().toString()
            + "/DCIM/.thumbnails/image_last_thumb";
        Bitmap bitmap = null;

        FileInputStream fis = null;
        BufferedInputStream bis = null;
        DataInputStream dis = null;
        try
        {

            fis = new FileInputStream(path);
            bis = new BufferedInputStream(fis, BUFSIZE);
            dis = new DataInputStream(bis);

            String uriStr = dis.readUTF();
            Uri uri = Uri.parse(uriStr);
            bitmap = BitmapFactory.decodeStream(dis);
            dis.close();

            results.put("thumb", bitmap);
            results.put("uri", uri);
            Log.i(TAG, "#### uri from last image " + uri.toString());
        }
        catch (IOException e)
        {
            Util.closeSilently(fis);
            Util.closeSilently(bis);
            Util.closeSilently(dis);
            return null;
        }
        finally
        {
            Util.closeSilently(fis);
            Util.closeSilently(bis);
            Util.closeSilently(dis);
        }

        return results;
    }

    /**
     * Only builds the path and does not check that the file exists.
     */
    public static String getLastVideoThumbPath()
    {
        return Environment.getExternalStorageDirectory().toString()
            + "/DCIM/.thumbnails/video_last_thumb";
    }

    /**
     * Returns the item Uri of the highest _ID in the "Camera" bucket, or the whole images
     * collection Uri when no row is found.
     */
    public static Uri getLastImageUri(Context context)
    {
        Cursor cursor = context
                .getContentResolver()
                .query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATA,},
                         MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = ?",
                        new String[] { "Camera" },
                        MediaStore.Images.ImageColumns._ID + " DESC");

        String id = "";
        if ((cursor != null) && (cursor.getCount() != 0)
                && (cursor.moveToFirst() == true))
        {
            id =  cursor.getString(0);
        }
        if (cursor != null)
        {
            cursor.close();
        }

        Uri uriTarget = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (id.equals("") == false)
        {
            // Appending the id makes an item Uri; for example, id 42 gives the collection Uri
            // followed by "/42".
            uriTarget = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id);
        }

        return uriTarget;
    }
}
