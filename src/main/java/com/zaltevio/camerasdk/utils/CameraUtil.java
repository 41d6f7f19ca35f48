package com.zaltevio.camerasdk.utils;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

public class CameraUtil {
    public static Rect rectFToRect(RectF rectF) {
        Rect rect = new Rect();
        rectF.round(rect);
        return rect;
    }

    /** The largest power of two that still keeps the picture at least as big as the target size. */
    public static int computeSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int sample = 1;
        if (targetWidth <= 0 || targetHeight <= 0) {
            return sample;
        }
        while (options.outWidth / (sample * 2) >= targetWidth && options.outHeight / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        return sample;
    }
}
