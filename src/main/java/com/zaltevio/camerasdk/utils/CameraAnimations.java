package com.zaltevio.camerasdk.utils;

import android.view.View;

/** The short view animations of the camera screen. */
public class CameraAnimations {
    public static final long SHORT = 300;

    /** A white flash over the preview when a picture is taken. */
    public static void flash(View overlay) {
        overlay.setAlpha(0.8f);
        overlay.animate().alpha(0f).setDuration(SHORT).start();
    }

    public static void fadeIn(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(SHORT).start();
    }

    public static void fadeOut(View view) {
        view.animate().alpha(0f).setDuration(SHORT).start();
    }

    /** The new thumbnail pops in from half its size. */
    public static void showThumbnail(View view) {
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(SHORT).start();
    }
}
