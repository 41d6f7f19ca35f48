/*
 * onCreate builds the root view, the preview module, the focus controller and the settings.
 * onResume opens the camera and onPause closes it. The preview starts only once the camera is open
 * and the module has reported its surface ready, so startPreview is tried from both sides and the
 * second one wins. A picture flows from takePicture to onPicture, and from there either to review
 * or to a saved file. Settings changes come back through onSharedPreferenceChanged.
 */
package com.zaltevio.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.zaltevio.camerasdk.data.CameraFlavor;
import com.zaltevio.camerasdk.data.ChoiceSet;
import com.zaltevio.camerasdk.data.Choices;
import com.zaltevio.camerasdk.data.Picture;
import com.zaltevio.camerasdk.ui.CameraPreviewModule;
import com.zaltevio.camerasdk.ui.CameraRootView;
import com.zaltevio.camerasdk.ui.CountDownView;
import com.zaltevio.camerasdk.ui.ShutterButton;
import com.zaltevio.camerasdk.utils.CameraUtil;
import com.zaltevio.camerasdk.utils.Logger;
import com.zaltevio.camerasdk.utils.ResourceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The camera screen hosting CameraPreviewModule: opens the camera chosen in its settings, shows
 * the preview, takes a picture on the shutter (or at the end of a self-timer countdown). Started
 * with MediaStore.ACTION_IMAGE_CAPTURE it shows the picture for review and returns it (written to
 * EXTRA_OUTPUT when given, else as a small Bitmap in the "data" extra); otherwise it keeps the
 * picture in its files and shows a thumbnail.
 */
public class PayActivity2 extends Activity implements ShutterButton.OnShutterButtonListener,
        CountDownView.OnCountDownFinishedListener, CameraFlavor.OnPreferenceChangedListener {
    public static final String TAG = "PayActivity2";
    public static final int REQUEST_ALBUM = 7001;
    /**
     * Preference keys for flash mode and camera id; openCamera and onSharedPreferenceChanged read
     * the values back through choiceSet.
     */
    public static final String KEY_FLASH = "pref_camera_flashmode_key";
    public static final String KEY_CAMERA_ID = "pref_camera_id_key";

    public CameraPreviewModule module;
    public CameraManager.CameraProxy camera;
    public CameraFlavor flavor;
    public ChoiceSet choiceSet;
    public FocusController focusController;
    public Rect previewRect = new Rect();
    /**
     * Set by the module's surface callbacks; previewing is true from a successful startPreview
     * until a picture, a close or a surface loss.
     */
    public boolean previewUiReady;
    public boolean previewing;
    /**
     * lastJpeg keeps the picture for review; lastFile is the last picture written, opened by the
     * thumbnail.
     */
    public byte[] lastJpeg;
    public File lastFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraRootView root = new CameraRootView(this, null);
        setContentView(root);
        module = new CameraPreviewModule(this, this, root);
        module.initReviewControls();
        module.initShutterButton();
        module.addDisplayChangeListener();
        // Order matters. The module must exist before the controller, which uses it as its
        // FocusUI, and flavor must exist before buildChoices reads flavor.preferences.
        focusController = new FocusController(module);
        flavor = new CameraFlavor(this);
        choiceSet = buildChoices();
    }

    private ChoiceSet buildChoices() {
        ChoiceSet set = new ChoiceSet();
        // Math.max keeps at least one entry even if the device reports no cameras. Ids and labels
        // are the same index strings, e.g. two cameras give "0" and "1".
        String[] cameraIds = new String[Math.max(1, Camera.getNumberOfCameras())];
        String[] cameraLabels = new String[cameraIds.length];
        for (int i = 0; i < cameraIds.length; i++) {
            cameraIds[i] = String.valueOf(i);
            cameraLabels[i] = String.valueOf(i);
        }
        // The default "0" is later parsed as an int camera id.
        set.add(new Picture(flavor.preferences, KEY_CAMERA_ID, "", cameraLabels, cameraIds, "0",
                null, android.R.drawable.ic_menu_camera));
        // The title string is looked up by resource name at runtime.
        String flashTitle = getString(ResourceHelper.getIdentifier(getPackageName(), "string",
                "yitu_camera_pref_camera_flashmode_label"));
        String[] flashModes = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON};
        // Three flash modes, defaulting to off; the icon array matches the modes by index.
        set.add(new Picture(flavor.preferences, KEY_FLASH, flashTitle, flashModes, flashModes, Camera.Parameters.FLASH_MODE_OFF,
                new int[] {android.R.drawable.btn_star_big_off, android.R.drawable.star_on, android.R.drawable.btn_star_big_on}, 0));
        return set;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is reopened on every resume because onPause releases it.
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        module.onPause();
        closeCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        module.removeDisplayChangeListener();
    }

    private void openCamera() {
        // The stored value comes from the digit strings built in buildChoices; parseInt throws on
        // anything else.
        int cameraId = Integer.parseInt(choiceSet.findPreference(KEY_CAMERA_ID).getValue());
        camera = CameraManager.instance().cameraOpen(cameraId);
        // If the camera could not be opened, nothing is configured and the preview stays off.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        applyFlash(parameters);
        camera.setParameters(parameters);
        // Parameters are read again after setting them, so later steps use what the camera
        // actually holds.
        parameters = camera.getParameters();
        focusController.setCamera(camera);
        module.bindChoices(choiceSet, new Choices(parameters, Camera.getNumberOfCameras()), parameters, this);
        Camera.Size size = parameters.getPreviewSize();
        // Width over height, e.g. a 1280x720 preview gives about 1.78.
        module.setAspectRatio((float) size.width / size.height);
        updateCameraOrientation();
        module.onParametersChanged(parameters);
        // This runs only if the module already reported its surface ready; otherwise
        // onPreviewUIReady starts the preview.
        startPreview();
    }

    private void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            // Reset so that startPreview is not blocked after the camera is reopened.
            previewing = false;
        }
    }

    private void applyFlash(Camera.Parameters parameters) {
        String mode = choiceSet.findPreference(KEY_FLASH).getValue();
        // A mode is set only if the camera lists it; a camera reporting no flash modes (null)
        // keeps its own.
        if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
            parameters.setFlashMode(mode);
        }
    }

    private void startPreview() {
        // Called from openCamera, onPreviewUIReady, after a saved picture and after review cancel;
        // the guards make repeated calls harmless.
        if (camera == null || !previewUiReady || previewing) {
            return;
        }
        try {
            // A SurfaceTexture is preferred over a SurfaceHolder when the module has both.
            if (module.getSurfaceTextureInstance() != null) {
                camera.setPreviewTexture(module.getSurfaceTextureInstance());
            } else if (module.getSurfaceHolderInstance() != null) {
                camera.setPreviewDisplay(module.getSurfaceHolderInstance());
            }
        } catch (IOException e) {
            Logger.error(TAG, "cannot show the preview: " + e);
            // previewing stays false, so a later call can try again.
            return;
        }
        camera.startPreview();
        previewing = true;
        module.onPreviewReset();
    }

    public boolean isImageCaptureIntent() {
        return MediaStore.ACTION_IMAGE_CAPTURE.equals(getIntent().getAction());
    }

    /** The selfie flavour (face guide, album, close button), asked for with the "cos-fun" extra. */
    public boolean isCosFunIntent() {
        return getIntent().getBooleanExtra("cos-fun", false);
    }

    public void onSingleTapUp(View view, int x, int y) {
        if (module.focusRing != null) {
            module.focusRing.setFocusPosition(x, y);
        }
        focusController.autoFocus(true);
    }

    public void updateCameraOrientation() {
        if (camera == null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(camera.getCameraId(), info);
        // Display rotation constants run 0 to 3, so multiplying by 90 gives degrees.
        int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
        // Front cameras are mirrored. For example, front with sensor 270 at rotation 90 gives (360
        // - 0) % 360 = 0. Back with sensor 90 at rotation 270 gives (90 - 270 + 360) % 360 = 180.
        int orientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(orientation);
        // The face view is given the same orientation so its boxes line up with the preview.
        module.setFaceDisplayOrientation(orientation);
    }

    public void onPreviewRectChanged(Rect rect) {
        previewRect.set(rect);
    }

    public void onPreviewUIReady() {
        previewUiReady = true;
        startPreview();
    }

    public void onPreviewUIDestroyed() {
        // The camera stays open; only the preview stops, and it restarts when the surface is ready
        // again.
        previewUiReady = false;
        if (camera != null) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Zooms the camera to the index (clamped to its range) and returns the index in use. */
    public int onZoomChanged(int index) {
        if (camera == null) {
            return 0;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Clamped to 0..maxZoom, e.g. with max 30 an index of 45 gives 30 and -3 gives 0.
        int zoom = Math.max(0, Math.min(parameters.getMaxZoom(), index));
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
        return zoom;
    }

    @Override
    public void onShutterButtonFocus(boolean pressed) {
        if (pressed) {
            // A half-press focuses as a non-touch focus.
            focusController.autoFocus(false);
        }
    }

    @Override
    public void onShutterButtonClick() {
        // A click during the self-timer cancels it and shoots at once.
        if (module.isCountDownRunning()) {
            module.cancelCountDown();
        }
        takePicture();
    }

    @Override
    public void onCountDownFinished() {
        takePicture();
    }

    private void takePicture() {
        // Because onPicture clears previewing, extra clicks do nothing until the preview runs
        // again; in review mode that is after cancel.
        if (camera == null || !previewing) {
            return;
        }
        // The shutter stays disabled until onPicture re-enables it.
        module.setShutterEnabled(false);
        // With a null handler, onPicture runs on the thread the camera delivers callbacks on.
        camera.takePicture(null, new CameraManager.CameraPictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, CameraManager.CameraProxy proxy) {
                onPicture(data);
            }
        });
    }

    private void onPicture(byte[] jpeg) {
        // The platform camera stops its preview after taking a picture, so the flag follows it.
        previewing = false;
        lastJpeg = jpeg;
        module.hideFlashOverlay();
        module.setShutterEnabled(true);
        boolean mirror = false;
        int orientation = 0;
        if (camera != null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(camera.getCameraId(), info);
            // Front pictures are mirrored, and the sensor orientation is passed on so the image is
            // shown upright.
            mirror = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            orientation = info.orientation;
        }
        // For a capture request no file is written and the preview is not restarted; review done
        // or cancel decides what happens next.
        if (isImageCaptureIntent()) {
            module.showCapturedImageForReview(jpeg, orientation, mirror);
            return;
        }
        // Named by the current time in milliseconds, inside the app's private files directory.
        File file = new File(getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(jpeg);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.error(TAG, "cannot save the picture: " + e);
            // A partly written file is removed and the preview resumes so the user can shoot
            // again.
            file.delete();
            startPreview();
            return;
        }
        // Only set after a successful write, so the thumbnail always opens a complete file.
        lastFile = file;
        module.decodeCapturedImage(jpeg, orientation, mirror);
        startPreview();
    }

    /** Review done: the picture goes back to the caller. */
    public void onReviewDoneClicked() {
        Intent result = new Intent();
        // The caller's EXTRA_OUTPUT Uri, if any, receives the full JPEG.
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try {
                OutputStream out = getContentResolver().openOutputStream(output);
                try {
                    out.write(lastJpeg);
                } finally {
                    out.close();
                }
                result.setData(output);
            } catch (IOException e) {
                Logger.error(TAG, "cannot write the picture: " + e);
                // A failed write ends the screen with RESULT_CANCELED rather than returning
                // partial data.
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the image size for CameraUtil.computeSampleSize against
            // 160 and 120. The second decode then builds the scaled Bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(lastJpeg, 0, lastJpeg.length, options);
            options.inSampleSize = CameraUtil.computeSampleSize(options, 160, 120);
            options.inJustDecodeBounds = false;
            result.putExtra("data", BitmapFactory.decodeByteArray(lastJpeg, 0, lastJpeg.length, options));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /** Review cancelled: the picture is dropped and the preview runs again. */
    public void onReviewCancelClicked() {
        lastJpeg = null;
        module.cancelReview();
        // The shutter is made visible again before the preview restarts.
        module.shutterButton.setVisibility(View.VISIBLE);
        startPreview();
    }

    /** Opens the last picture kept by this screen. */
    public void onThumbnailClicked() {
        if (lastFile == null) {
            return;
        }
        Intent view = new Intent(Intent.ACTION_VIEW);
        // FileProvider turns the private file into a content Uri under the
        // package-name-plus-".fileprovider" authority, and the read grant lets the viewer open it.
        view.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", lastFile), "image/jpeg");
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(view);
    }

    /** A setting changed: flash applies at once, another camera reopens the preview. */
    @Override
    public void onSharedPreferenceChanged() {
        // Changes made while the camera is closed are picked up by the next openCamera, which
        // reads the stored values.
        if (camera == null) {
            return;
        }
        int wanted = Integer.parseInt(choiceSet.findPreference(KEY_CAMERA_ID).getValue());
        if (wanted != camera.getCameraId()) {
            // A different camera id needs a full close and reopen, which also reapplies flash and
            // restarts the preview.
            closeCamera();
            openCamera();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // With the same camera, only the flash setting is reapplied here.
        applyFlash(parameters);
        camera.setParameters(parameters);
    }
}
