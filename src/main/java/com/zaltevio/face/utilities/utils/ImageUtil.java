/*
 * Converts bitmaps for camera frames: JPEG encoding, decoding camera bytes with a fallback from
 * JPEG to NV21 preview data, rotation and cropping. Each method returns a new or the same Bitmap
 * and keeps no state.
 */
package com.zaltevio.face.utilities.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
  public static byte[] convertBitmapToJPEGByteArray(Bitmap bitmap, int quality) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // quality runs from 0 to 100.
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
    return out.toByteArray();
  }

  /**
   * Decodes picture data from the camera: JPEG as is, NV21 preview data through YuvImage at the
   * camera's preview size.
   */
  public static Bitmap convertByteArrayToBitmap(byte[] data, Camera camera) {
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    // decodeByteArray returns null for data that is not a decodable image; without a camera there
    // is no preview size, so that null is returned.
    if (bitmap != null || camera == null) {
      return bitmap;
    }
    Camera.Parameters parameters = camera.getParameters();
    Camera.Size size = parameters.getPreviewSize();
    // The data must be one whole NV21 frame at the current preview size, width*height*3/2 bytes,
    // for example 460800 for 640x480.
    YuvImage yuv = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The frame is encoded to JPEG at quality 90 and then decoded back to a bitmap.
    yuv.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out);
    byte[] jpeg = out.toByteArray();
    return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
  }

  public static Bitmap getRotateBitmap(Bitmap bitmap, float degrees) {
    // A null bitmap, or any multiple of 360 degrees including 0 and -360, returns the input
    // unchanged.
    if (bitmap == null || degrees % 360 == 0) {
      return bitmap;
    }
    Matrix matrix = new Matrix();
    matrix.postRotate(degrees);
    // Filtering smooths the result; for 90 or 270 degrees, width and height swap.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  /** The top-left width x height part of the bitmap. */
  public static Bitmap getSubBitmap(Bitmap bitmap, int width, int height) {
    // width and height must fit inside the bitmap, or createBitmap throws
    // IllegalArgumentException.
    return Bitmap.createBitmap(bitmap, 0, 0, width, height);
  }
}
