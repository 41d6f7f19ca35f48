package com.zaltevio.camerasdk.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zaltevio.camerasdk.CameraManager;

/** Handed a captured frame, as a bitmap or as camera data; returns whether it took it. */
public interface FrameCaptureEventListener {
    boolean handleImageCallback(Bitmap bitmap, ImageView imageView, ImageView surface);

    boolean handleImageCallback(byte[] data, CameraManager.CameraProxy camera, ImageView imageView, ImageView surface);
}
