/*
 * Runs one auto focus at a time on the camera proxy, using itself as the callback and reporting
 * start and result to the FocusUI. setCamera must be called before autoFocus does anything. The
 * focusing flag is set when a focus starts and cleared by onAutoFocus or reset.
 */
package com.zaltevio.camerasdk;

import android.hardware.Camera;

/** Runs a camera auto focus and shows its progress on the focus UI. */
public class FocusController implements Camera.AutoFocusCallback {
    public interface FocusUI {
        boolean isFaceDetected();

        void onFocusStart();

        void onFocusChanged(boolean focusedOnTouch);

        void onFocusEnd();

        void clearFocusIndicator();

        void hideFaceView();

        void onPreviewSizeChanged(int width, int height);

        void onCountDownVisibility(boolean visible);
    }

    public final FocusUI ui;
    public CameraManager.CameraProxy camera;
    public boolean focusing;
    public boolean focusedOnTouch;

    public FocusController(FocusUI ui) {
        this.ui = ui;
    }

    public void setCamera(CameraManager.CameraProxy camera) {
        this.camera = camera;
    }

    /** Focuses, at a tapped point when fromTouch is set. */
    public void autoFocus(boolean fromTouch) {
        // A request made while a focus is running is dropped, not queued.
        if (camera == null || focusing) {
            return;
        }
        focusing = true;
        focusedOnTouch = fromTouch;
        ui.onFocusStart();
        camera.autoFocus(this);
    }

    @Override
    public void onAutoFocus(boolean success, Camera c) {
        focusing = false;
        // Success shows the countdown. Failure reports whether the focus was started by a touch.
        if (success) {
            ui.onCountDownVisibility(true);
        } else {
            ui.onFocusChanged(focusedOnTouch);
        }
    }

    public void reset() {
        // Clears the flag so the next autoFocus can start, and ends the focus indicator.
        focusing = false;
        ui.onFocusEnd();
    }
}
