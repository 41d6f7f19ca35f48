/*
 * Keeps one lazily created shared instance that owns at most one android.hardware.Camera at a
 * time. The calls go in order: doOpenCamera opens the camera by id, doStartPreview binds the
 * preview to a SurfaceTexture and starts it, and doStopCamera stops and releases it, after which
 * doOpenCamera can open one again.
 */
package com.calvonix.utils;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.calvonix.util.LogUtils;

/** Holds the one open camera of the ID-check screens; CameraTextureView stops it when its surface goes. */
public class CameraInterface {
	private static final String TAG = "CameraInterface";
	private static CameraInterface instance;
	private Camera mCamera;
	private boolean isPreviewing = false;

	public static synchronized CameraInterface getInstance() {
		if (instance == null) {
			instance = new CameraInterface();
		}
		return instance;
	}

	public boolean doOpenCamera(int cameraId) {
		if (mCamera == null) {
			mCamera = Camera.open(cameraId);
		}
		return mCamera != null;
	}

	public void doStartPreview(SurfaceTexture surface) {
		// A no-op until doOpenCamera has succeeded, and also while a preview runs, so the texture
		// is bound once per preview.
		if (mCamera == null || isPreviewing) return;
		try {
			mCamera.setPreviewTexture(surface);
			mCamera.startPreview();
			isPreviewing = true;
		} catch (Exception e) {
			LogUtils.e(TAG, "startPreview failed: " + e);
		}
	}

	public boolean isPreviewing() {
		return isPreviewing;
	}

	public void doStopCamera() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			isPreviewing = false;
			mCamera.release();
			mCamera = null;
		}
	}
}
