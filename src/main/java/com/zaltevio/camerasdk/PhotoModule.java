/*
 * init binds a SurfaceView, either the given one or a new one added to a given ViewGroup, and
 * listens to its holder. onResume opens the camera and onPause, onStop and onDestory close it.
 * openCamera sets preview size, focus mode, orientation, display and the preview callback before
 * starting the preview. The preview callback and handler are kept in fields so they are attached
 * again on each reopen. The picture callback is read when a capture starts, and surfaceCreated
 * attaches the display when the surface appears after the camera.
 */
package com.zaltevio.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevio.camerasdk.utils.Logger;

import java.io.IOException;
import java.util.List;

/**
 * The camera behind a preview view: opened on resume, released on pause. The camera, preview
 * width and ratio come from the host intent's extras ("android.intent.extras.CAMERA_FACING",
 * "max-preview-width", "target-preview-ratio"); preview frames and pictures go to the callbacks
 * the host sets.
 */
public class PhotoModule implements SurfaceHolder.Callback {
    public static final String TAG = "PhotoModule";
    public Activity activity;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public CameraManager.CameraProxy cameraProxy;
    /**
     * Used directly as the id for CameraManager.cameraOpen.
     */
    public int cameraId;
    public boolean planeMode;
    public boolean mirror;
    public boolean started;
    public boolean resumed;
    /**
     * Filled by openCamera with the size the camera accepted; it reads 0x0 before the first open.
     */
    public Point previewSize = new Point();
    public CameraManager.CameraPreviewDataCallback previewCallback;
    public Handler previewHandler;
    public CameraManager.CameraPictureCallback pictureCallback;

    public void init(Activity activity, View previewView) {
        this.activity = activity;
        cameraId = activity.getIntent().getIntExtra("android.intent.extras.CAMERA_FACING", 0);
        if (previewView instanceof SurfaceView) {
            surfaceView = (SurfaceView) previewView;
        } else if (previewView instanceof ViewGroup) {
            // The new view goes in at index 0, beneath the group's other children, and fills the
            // parent.
            surfaceView = new SurfaceView(activity);
            ((ViewGroup) previewView).addView(surfaceView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // If previewView is neither kind of view, no holder is kept and openCamera skips
        // setDisplay.
        if (surfaceView != null) {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }
    }

    /** planeMode: still pictures of flat documents (auto focus); mirror: a mirrored front preview. */
    public void setPlaneMode(boolean planeMode, boolean mirror) {
        this.planeMode = planeMode;
        this.mirror = mirror;
    }

    public void onStart() {
        started = true;
    }

    public void onResume() {
        resumed = true;
        // openCamera returns at once if a camera is already open.
        openCamera();
    }

    public void onPause() {
        resumed = false;
        // closeCamera does nothing when already closed, so pause followed by stop is harmless.
        closeCamera();
    }

    public void onStop() {
        started = false;
        closeCamera();
    }

    public void onDestory() {
        closeCamera();
        previewCallback = null;
        pictureCallback = null;
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        // With activity null, openCamera returns early, so the module cannot be reopened after
        // this.
        activity = null;
    }

    public void setPreviewDataCallback(CameraManager.CameraPreviewDataCallback callback, Handler handler) {
        previewCallback = callback;
        previewHandler = handler;
        // Applied at once if the camera is open; otherwise openCamera attaches the stored values.
        if (cameraProxy != null) {
            cameraProxy.setPreviewDataCallback(handler, callback);
        }
    }

    public void setShutterRawDataCallback(CameraManager.CameraPictureCallback callback) {
        pictureCallback = callback;
    }

    public Point getPreviewSize() {
        return previewSize;
    }

    public void autoFocus() {
        if (cameraProxy != null) {
            // A null callback means the focus result is not reported.
            cameraProxy.autoFocus(null);
        }
    }

    public void captureWithCallBack() {
        captureWithCallBack(true);
    }

    /** Takes a picture for the shutter callback, after focusing when focusFirst is set. */
    public void captureWithCallBack(boolean focusFirst) {
        // Without an open camera or a picture callback, the capture is only logged.
        if (cameraProxy == null || pictureCallback == null) {
            Logger.info(TAG, "capture without camera or callback");
            return;
        }
        if (focusFirst) {
            cameraProxy.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // The picture is taken whether focusing succeeded or not.
                    takePicture();
                }
            });
        } else {
            takePicture();
        }
    }

    private void takePicture() {
        // Copied so the delivery uses the callback set when the capture started, even if the field
        // changes or is cleared before the JPEG arrives.
        final CameraManager.CameraPictureCallback callback = pictureCallback;
        // With a null handler, the result is delivered on the camera's callback thread.
        cameraProxy.takePicture(null, new CameraManager.CameraPictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, CameraManager.CameraProxy camera) {
                callback.onPictureTaken(data, camera);
                // The preview stops for a picture; it goes on for the next one.
                if (cameraProxy != null) {
                    // The camera may have been closed before the JPEG arrived, hence the check.
                    cameraProxy.startPreview();
                }
            }
        });
    }

    private void openCamera() {
        // Skipped when already open or after onDestory.
        if (cameraProxy != null || activity == null) {
            return;
        }
        cameraProxy = CameraManager.instance().cameraOpen(cameraId);
        if (cameraProxy == null) {
            return;
        }
        Camera.Parameters parameters = cameraProxy.getParameters();
        Intent intent = activity.getIntent();
        // Defaults are a 1280 maximum width and a 4:3 ratio.
        Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes(),
                intent.getIntExtra("max-preview-width", 1280),
                intent.getFloatExtra("target-preview-ratio", 4f / 3f));
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Plane mode uses single auto focus for capture; otherwise continuous video focus. An
        // unsupported mode leaves the camera's default.
        String focus = planeMode ? Camera.Parameters.FOCUS_MODE_AUTO : Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        if (focusModes != null && focusModes.contains(focus)) {
            parameters.setFocusMode(focus);
        }
        cameraProxy.setParameters(parameters);
        // Read back so previewSize reports what the camera applied, not what was asked.
        Camera.Size chosen = cameraProxy.getParameters().getPreviewSize();
        previewSize.set(chosen.width, chosen.height);
        cameraProxy.setDisplayOrientation(displayOrientation());
        // The display is attached here only if the surface already exists; otherwise
        // surfaceCreated does it later.
        if (surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            setDisplay(surfaceHolder);
        }
        // A null stored callback clears any preview callback on the new camera.
        cameraProxy.setPreviewDataCallback(previewHandler, previewCallback);
        cameraProxy.startPreview();
    }

    private void closeCamera() {
        if (cameraProxy != null) {
            cameraProxy.stopPreview();
            cameraProxy.release();
            cameraProxy = null;
        }
    }

    private void setDisplay(SurfaceHolder holder) {
        try {
            cameraProxy.setPreviewDisplay(holder);
        } catch (IOException e) {
            Logger.info(TAG, "cannot show preview: " + e);
        }
    }

    /** The supported size closest to the ratio, no wider than maxWidth (largest first). */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes, int maxWidth, float ratio) {
        // Returns null when sizes is null or every size is wider than maxWidth. Example with
        // 1920x1080, 1280x960, 1280x720 and 640x480 at max 1280 and ratio 1.333: 1920 is skipped
        // and 1280x960 (diff 0) wins. 1280x720 (diff 0.44) loses, and 640x480 ties within 0.01 but
        // is narrower.
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            if (size.width > maxWidth) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - ratio);
            // A size must be more than 0.01 closer to replace the best; within 0.01 the wider size
            // wins.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        // Maps the display rotation constant to degrees, defaulting to 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: degrees = 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, e.g. sensor 270 at rotation 0 gives (360 - 270) % 360 =
            // 90. Back with sensor 90 at rotation 90 gives 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Covers a surface created after the camera opened; an earlier surface is attached by
        // openCamera.
        if (cameraProxy != null) {
            setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
