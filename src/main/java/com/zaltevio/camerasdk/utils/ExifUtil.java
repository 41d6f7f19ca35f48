package com.zaltevio.camerasdk.utils;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;

/** EXIF of a JPEG held in memory. */
public class ExifUtil {
    /** The picture's EXIF, null when the data has none. */
    public static ExifInterface getExif(byte[] jpeg) {
        try {
            return new ExifInterface(new ByteArrayInputStream(jpeg));
        } catch (Exception e) {
            return null;
        }
    }

    /** The EXIF orientation in degrees clockwise (0, 90, 180 or 270); 0 without EXIF. */
    public static int getOrientation(ExifInterface exif) {
        if (exif == null) {
            return 0;
        }
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
