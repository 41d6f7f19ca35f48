/*
 * Builds and drives the camera preview screen. The constructor inflates the layout and wires
 * either a SurfaceView holder callback or a TextureView surface and layout listener pair. Later
 * calls from the host (bindChoices, initReviewControls, initShutterButton) attach the focus, zoom,
 * gesture, settings and review widgets. Surface lifecycle events reach the host under surfaceLock,
 * while TextureView layout changes feed setTransformMatrix, which scales the texture to
 * aspectRatio and reports the visible preview rectangle. Captured JPEG bytes are decoded off the
 * UI thread, into the thumbnail by BitmapDecodeTask or into the review image by ReviewImageTask,
 * which cancelReview can stop.
 */
package com.zaltevio.camerasdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import sdk.camera.module.ui.AlbumClickListener;
import sdk.camera.module.ui.AlbumThumbLoader;
import sdk.camera.module.ui.CancelClickListener;
import sdk.camera.module.ui.CloseClickListener;
import sdk.camera.module.ui.DoneClickListener;
import sdk.camera.module.ui.FrameSizeChangedListener;
import sdk.camera.module.ui.MenuClickListener;
import sdk.camera.module.ui.ThumbnailClickListener;
import sdk.camera.module.ui.WorkerTask;

import com.zaltevio.camerasdk.CameraManager;
import com.zaltevio.camerasdk.FocusController;
import com.zaltevio.camerasdk.PayActivity2;
import com.zaltevio.camerasdk.PreviewController;
import com.zaltevio.camerasdk.PreviewGestures;
import com.zaltevio.camerasdk.adpater.CameraAdapterConfig;
import com.zaltevio.camerasdk.data.CameraFlavor;
import com.zaltevio.camerasdk.data.ChoiceSet;
import com.zaltevio.camerasdk.data.Choices;
import com.zaltevio.camerasdk.utils.ApiHelper;
import com.zaltevio.camerasdk.utils.CameraAnimations;
import com.zaltevio.camerasdk.utils.CameraUtil;
import com.zaltevio.camerasdk.utils.Logger;
import com.zaltevio.camerasdk.utils.ResourceHelper;

import java.util.List;

/**
 * UI half of the camera screen: it forwards taps, shutter, zoom and surface events to host and
 * renders what the camera reports. Most fields are public because the listener classes from
 * sdk.camera.module.ui are built with this instance and work on its state.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CameraPreviewModule implements CameraManager.CameraFaceDetectionCallback,
        CameraManager.CameraPreviewDataCallback, CameraRootView.DisplayChangeListener, FocusController.FocusUI,
        PreviewController.Listener, PreviewGestures.Listener {
    /**
     * Tag passed to every Logger call in this class.
     */
    public static final String TAG = "j";
    public Activity activity;
    /**
     * Receives shutter, tap, zoom, orientation and preview lifecycle callbacks; initCountDownView
     * also casts it to CountDownView.OnCountDownFinishedListener, so the host must implement that
     * interface too.
     */
    public PayActivity2 host;
    public ShutterButton shutterButton;
    public ChoiceSet choiceSet;
    public CameraControls settingsPanel;
    public View rootView;
    public View cancelButton;
    /**
     * Looked up first inside controlsLayout by the constructor, then looked up again from rootView
     * by initReviewControls, which also attaches its click listener.
     */
    public ImageView menuButton;
    public View doneButton;
    public ImageView closeButton;
    /**
     * dismissPopupIfShowing treats any non-null value as a popup to close, and nothing here resets
     * it to null.
     */
    public PopupWindow popupWindow;
    /**
     * Set by showCapturedImageForReview, set back to null by ReviewImageTask once its bitmap is
     * shown, and cancelled by cancelReview while still running.
     */
    public ReviewImageTask reviewTask = null;

    /**
     * Written only by hidePreviewContainer; bindChoices ANDs it with Parameters.isZoomSupported,
     * so it must be set before bindChoices runs to affect the zoom gesture.
     */
    public boolean zoomAllowed;
    public int maxZoom;
    /**
     * Raw list of Integer ratios from Camera.Parameters.getZoomRatios, indexed by zoom index;
     * ZoomChangeListener reads it, so applyZoomParameters must have filled it first.
     */
    public List zoomRatios;
    public ZoomRenderer zoomControl;
    public PreviewGestures gestureController;
    public FocusRenderer focusRing;
    public FrameLayout controlsLayout;
    public PreviewFrameLayout previewFrame;
    public FaceView faceView;
    /**
     * TextureView size from the last layout, written here only by LayoutChangeListener. Zero means
     * no layout yet, which setAspectRatio and onSurfaceTextureAvailable check before building a
     * matrix; BitmapDecodeTask also uses these as its target decode size.
     */
    public int previewWidth = 0;
    public int previewHeight = 0;
    public CameraFlavor.OnPreferenceChangedListener preferenceListener;
    public CountDownView countDownView;

    public SurfaceTexture surfaceTexture;
    public SurfaceHolder surfaceHolder;
    public SurfaceView surfaceView;
    public TextureViewListener textureListener;
    public LayoutChangeListener layoutListener;
    public SurfaceHolderCallback surfaceCallback;

    public TextureView textureView;
    public View previewCover;
    public ImageView thumbView;
    public RenderOverlay renderOverlay;
    public View flashOverlay;
    public String packageName;
    /**
     * Last size computed by setTransformMatrix, returned truncated by getPreviewSize and compared
     * there so sizeListener hears only real changes.
     */
    public float scaledTextureWidth;
    public float scaledTextureHeight;
    /**
     * Reused between calls: TextureView.getTransform fills the passed instance when it is
     * non-null, so only the first call allocates.
     */
    public android.graphics.Matrix transformMatrix = null;
    /**
     * Long side over short side; setAspectRatio keeps it at 1 or above by inverting ratios below
     * 1. The default 4/3 suits a 4:3 sensor output.
     */
    public float aspectRatio = 4f / 3f;

    /**
     * The constructor sets this to faceView when the face view stub exists, so the face overlay
     * learns the scaled texture size.
     */
    public PreviewSizeListener sizeListener;
    public ImageView reviewImage;
    public RelativeLayout faceGuideView;
    public ImageView albumThumb;
    /**
     * Guards swaps of surfaceHolder and surfaceTexture together with the host notifications that
     * follow them, so both happen as one step.
     */
    public final Object surfaceLock = new Object();
    /**
     * Registered on previewFrame only in the SurfaceView branch of the constructor.
     */
    public PreviewFrameLayout.OnSizeChangedListener sizeChangedListener = new FrameSizeChangedListener(this);

    /**
     * Resource ids are resolved by name against the app's package through ResourceHelper, so the
     * inflated layout must contain every id named below or the later casts and calls fail. Exactly
     * one of surfaceView or textureView is set up, chosen by ApiHelper.useTextureView.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public CameraPreviewModule(Activity activity, PayActivity2 host, View root) {
        this.activity = activity;
        this.host = host;
        rootView = root;
        // Every later ResourceHelper lookup in this class uses this package name.
        packageName = this.activity.getPackageName();
        int contentViewId = ResourceHelper.getIdentifier(packageName, "layout",
                "yitu_camera_photo_module");
        // Inflates with attachToRoot true, so the layout's views become children of root; root
        // must therefore be a ViewGroup, and later code also casts it to CameraRootView.
        this.activity.getLayoutInflater().inflate(contentViewId, (ViewGroup) rootView,
                true);

        // Older devices render the preview on a SurfaceView, newer ones on a TextureView.
        if (!ApiHelper.useTextureView) {
            Logger.info(TAG, "[initUI] find SurfaceView");
            int previewFrameLayoutId = ResourceHelper.getIdentifier(packageName, "id",
                    "yitu_camera_preview_frame");
            previewFrame = (PreviewFrameLayout) rootView.findViewById(previewFrameLayoutId);
            // The frame reports its own size changes to FrameSizeChangedListener, which gets this
            // module.
            previewFrame.setOnSizeChangedListener(sizeChangedListener);

            int surfaceViewId = ResourceHelper.getIdentifier(packageName, "id",
                    "yitu_camera_preview_surface_view");
            surfaceView = (SurfaceView) rootView.findViewById(surfaceViewId);
            surfaceView.setVisibility(View.VISIBLE);

            surfaceHolder = surfaceView.getHolder();
            surfaceCallback = new SurfaceHolderCallback();
            // With this callback registered, surfaceCreated and surfaceDestroyed tell the host
            // when the preview can start or must stop.
            surfaceHolder.addCallback(surfaceCallback);
        } else {
            Logger.info(TAG, "[initUI] find TextureView");
            int textureViewId = ResourceHelper.getIdentifier(packageName, "id",
                    "yitu_camera_preview_texture_view");
            textureView = (TextureView) rootView.findViewById(textureViewId);
            textureView.setVisibility(View.VISIBLE);
            textureListener = new TextureViewListener();
            // The texture listener reports when the SurfaceTexture exists, and the layout listener
            // below supplies the view size that setTransformMatrix needs; both are needed because
            // either can come first.
            textureView.setSurfaceTextureListener(textureListener);
            layoutListener = new LayoutChangeListener();
            textureView.addOnLayoutChangeListener(layoutListener);
        }

        int renderOverlayId = ResourceHelper.getIdentifier(packageName, "id",
                "yitu_camera_render_overlay");
        renderOverlay = (RenderOverlay) rootView.findViewById(renderOverlayId);

        int flashOverlayId = ResourceHelper.getIdentifier(packageName, "id",
                "yitu_camera_flash_overlay");
        flashOverlay = rootView.findViewById(flashOverlayId);
        if (ApiHelper.supportsViewAlpha()) {
            // The overlay starts fully transparent; this is skipped on platforms where ApiHelper
            // reports no view alpha support.
            flashOverlay.setAlpha(0f);
        }

        int previewCoverId = ResourceHelper.getIdentifier(packageName, "id",
                "yitu_camera_preview_cover");
        previewCover = rootView.findViewById(previewCoverId);

        int faceViewStubId = ResourceHelper.getIdentifier(packageName, "id",
                "yitu_camera_face_view_stub");
        ViewStub faceViewStub = (ViewStub) rootView.findViewById(faceViewStubId);
        // The stub is optional: when it is absent faceView stays null, and every face method here
        // checks for null and does nothing.
        if (faceViewStub != null) {
            faceViewStub.inflate();
            int faceViewId = ResourceHelper.getIdentifier(packageName, "id", "yitu_camera_face_view");
            faceView = (FaceView) rootView.findViewById(faceViewId);
            // FaceView is passed as a PreviewSizeListener, so it gets the scaled texture size from
            // setTransformMatrix.
            setSizeListener(faceView);
        }

        int controlsLayoutId = ResourceHelper.getIdentifier(packageName, "id",
                "yitu_camera_camera_controls");
        controlsLayout = (FrameLayout) rootView.findViewById(controlsLayoutId);

        int shutterButtonId = ResourceHelper.getIdentifier(packageName, "id", "yitu_camera_shutter_button");
        // Shutter and menu buttons are searched inside the controls layout, not the whole root.
        shutterButton = (ShutterButton) controlsLayout.findViewById(shutterButtonId);

        int menuBtnId = ResourceHelper.getIdentifier(packageName, "id", "yitu_camera_menuBtn");
        menuButton = (ImageView) controlsLayout.findViewById(menuBtnId);
    }

    private void startWorkerThread() {
        // WorkerTask runs on a new plain thread, not the UI thread, so it must not touch views
        // directly.
        Thread worker = new Thread(new WorkerTask(this));
        worker.start();
    }

    /**
     * Inflated lazily by setCountDownValue the first time a countdown is requested, then reused.
     */
    private void initCountDownView() {
        int countDownLayoutId = ResourceHelper.getIdentifier(packageName, "layout",
                "yitu_camera_count_down_to_capture");
        activity.getLayoutInflater().inflate(countDownLayoutId, (ViewGroup) rootView, true);

        int countDownViewId = ResourceHelper
                .getIdentifier(packageName, "id", "yitu_camera_count_down_to_capture");
        countDownView = (CountDownView) rootView.findViewById(countDownViewId);
        // Throws ClassCastException if host does not implement the countdown finished listener.
        countDownView.setCountDownFinishedListener((CountDownView.OnCountDownFinishedListener) host);
    }

    /**
     * May return null until bindChoices has created the focus renderer.
     */
    private FocusIndicator getFocusRing() {
        return focusRing;
    }

    /**
     * Assumes rootView is a CameraRootView; pairs with addDisplayChangeListener.
     */
    public void removeDisplayChangeListener() {
        ((CameraRootView) rootView).removeDisplayChangeListener();
    }

    public void clearFaces() {
        if (faceView != null) {
            faceView.clear();
        }
    }

    /**
     * Normalises any orientation of the ratio, e.g. 0.75 (3:4) becomes 1.333 (4:3), and returns
     * early if it matches the current value. Non-positive input is logged and ignored. The new
     * ratio is applied at once only when a layout size is known; otherwise the next layout or
     * surface event picks it up.
     */
    public void setAspectRatio(float ratio) {
        if (ratio <= 0.0) {
            Logger.error(TAG, "Invalid aspect ratio: " + ratio);
            return;
        }

        if (ratio < 1.0f) {
            ratio = 1f / ratio;
        }

        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            if (previewWidth != 0 && previewHeight != 0) {
                // TextureView mode rescales through the matrix, while SurfaceView mode lets
                // PreviewFrameLayout resize itself to the ratio.
                if (ApiHelper.useTextureView) {
                    setTransformMatrix(previewWidth, previewHeight);
                } else if (previewFrame != null) {
                    previewFrame.setAspectRatio(aspectRatio);
                }
            }
        }
    }

    public void setFaceDisplayOrientation(int rotation) {
        if (faceView != null) {
            faceView.setDisplayOrientation(rotation);
        }
    }

    /**
     * Required by PreviewController.Listener; capture state needs no UI change here.
     */
    @Override
    public void onCaptureStateChanged(boolean capturing) {

    }

    @Override
    public void onSingleTapUp(View view, int x, int y) {
        host.onSingleTapUp(view, x, y);
    }

    @Override
    public void onCountDownVisibility(boolean visible) {
        // Expects bindChoices to have created focusRing; the visible flag goes straight to
        // showSuccess.
        getFocusRing().showSuccess(visible);
    }

    @Override
    public void onPreviewSizeChanged(int width, int height) {
        // Moves the focus renderer's position using the new preview size; also depends on
        // bindChoices having run.
        focusRing.setFocusPosition(width, height);
    }

    @Override
    public boolean isFaceDetected() {
        return (faceView != null && faceView.hasFaces());
    }

    /**
     * Wires the thumbnail and menu in every case. Done, cancel and the review image exist only for
     * an image-capture intent, and the face guide, close and album controls only for the cos-fun
     * intent.
     */
    public void initReviewControls() {
        int thumbId = ResourceHelper.getIdentifier(packageName, "id", "yitu_camera_preview_thumb");
        thumbView = (ImageView) rootView.findViewById(thumbId);
        thumbView.setOnClickListener(new ThumbnailClickListener(this));

        int menuBtnId = ResourceHelper.getIdentifier(packageName, "id", "yitu_camera_menuBtn");

        menuButton = (ImageView) rootView.findViewById(menuBtnId);
        menuButton.setOnClickListener(new MenuClickListener(this));

        if (host.isImageCaptureIntent()) {
            int cameraControlId = ResourceHelper.getIdentifier(packageName, "id",
                    "yitu_camera_camera_controls");
            ViewGroup controls = (ViewGroup) rootView.findViewById(cameraControlId);

            int moduleControlId = ResourceHelper.getIdentifier(packageName, "layout",
                    "yitu_camera_review_module_control");
            // Inflates the review controls into the camera controls group, which gives doneButton,
            // cancelButton and reviewImage something to find.
            activity.getLayoutInflater().inflate(moduleControlId, controls);

            int doneButtonId = ResourceHelper.getIdentifier(packageName, "id", "yitu_camera_btn_done");
            doneButton = rootView.findViewById(doneButtonId);
            int cancelButtonId = ResourceHelper.getIdentifier(packageName, "id", "yitu_camera_btn_cancel");
            cancelButton = rootView.findViewById(cancelButtonId);
            int reviewImageId = ResourceHelper
                    .getIdentifier(packageName, "id", "yitu_camera_review_image");
            reviewImage = (ImageView) rootView.findViewById(reviewImageId);

            cancelButton.setVisibility(View.VISIBLE);
            doneButton.setOnClickListener(new DoneClickListener(this));
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }

        if (host.isCosFunIntent()) {
            menuButton.setVisibility(View.GONE);
            // cancelButton is assigned only in the image-capture branch above, so this branch
            // relies on that intent flag being set as well.
            cancelButton.setVisibility(View.GONE);
            int faceGuideViewStubId = ResourceHelper.getIdentifier(packageName, "id",
                    "yitu_camera_face_guide_stub");
            ViewStub faceStub = (ViewStub) rootView.findViewById(faceGuideViewStubId);
            // The face guide stub is optional; faceGuideView stays null when it is missing.
            if (faceStub != null) {
                faceStub.inflate();
                int faceGuideViewId = ResourceHelper.getIdentifier(packageName, "id",
                        "yitu_camera_face_guide_view");
                faceGuideView = (RelativeLayout) rootView.findViewById(faceGuideViewId);
                faceGuideView.setVisibility(View.VISIBLE);
            }

            int closeBtnId = ResourceHelper.getIdentifier(packageName, "id", "yitu_camera_close_btn");
            closeButton = (ImageView) rootView.findViewById(closeBtnId);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new CloseClickListener(this));

            int albumThumbId = ResourceHelper.getIdentifier(packageName, "id", "yitu_camera_album_thumb");
            albumThumb = (ImageView) rootView.findViewById(albumThumbId);
            albumThumb.setVisibility(View.VISIBLE);
            albumThumb.setOnClickListener(new AlbumClickListener(this));
            // The album thumbnail loads 300 ms after setup, posted through the view so it runs on
            // the UI thread.
            albumThumb.postDelayed(new AlbumThumbLoader(this), 300L);
        }
    }

    public void initShutterButton() {
        int shutterId = ResourceHelper.getIdentifier(packageName, "drawable",
                "yitu_camera_btn_new_shutter");
        shutterButton.setImageResource(shutterId);
        // The host must implement the shutter listener that receives press and click events.
        shutterButton.setOnShutterButtonListener(host);
        shutterButton.setVisibility(View.VISIBLE);
    }

    public void hideFlashOverlay() {
        CameraAnimations.flash(flashOverlay);
    }

    /**
     * Creates the countdown view on first use, then starts counting from the given number of
     * seconds.
     */
    public void setCountDownValue(int second, boolean isVideoMode) {
        if (countDownView == null) {
            initCountDownView();
        }
        countDownView.startCountDown(second, isVideoMode);
    }

    /**
     * Truncates the float size from setTransformMatrix; returns (0, 0) before the first matrix has
     * been computed.
     */
    public Point getPreviewSize() {
        return new Point((int) scaledTextureWidth, (int) scaledTextureHeight);
    }

    /**
     * Called whenever camera parameters change: it refreshes zoom unless disabled globally, leaves
     * any review in progress for an image-capture intent, and refreshes the settings panel if
     * bindChoices has built it.
     */
    public void onParametersChanged(Camera.Parameters params) {
        if (!CameraAdapterConfig.zoomDisabled) {
            applyZoomParameters(params);
        }

        if (host.isImageCaptureIntent()) {
            cancelReview();
        }

        if (settingsPanel != null) {
            settingsPanel.refresh();
        }
    }

    /**
     * Returns early until bindChoices has created zoomControl, so parameters that arrive before
     * that are ignored. The renderer is updated only when the current index fits the ratio list.
     */
    public void applyZoomParameters(Camera.Parameters parameters) {
        if (parameters == null || !parameters.isZoomSupported() || zoomControl == null) {
            return;
        }

        maxZoom = parameters.getMaxZoom();
        // Each ratio is the zoom in hundredths, e.g. 100 is 1x and 200 is 2x; getMaxZoom is the
        // last valid index.
        zoomRatios = parameters.getZoomRatios();

        int zoomIndex = parameters.getZoom();
        if (zoomControl != null && zoomRatios != null && zoomIndex >= 0
                && zoomIndex < zoomRatios.size()) {
            zoomControl.setZoomMax(maxZoom);
            zoomControl.setZoomIndex(zoomIndex);
            // For example, with zoom index 3 and ratios [100, 110, 120, 135, ...] the renderer
            // shows 135.
            zoomControl.setZoomValue(((Integer) zoomRatios.get(parameters.getZoom())).intValue());
            // A new listener is installed on each call; it reads zoomRatios, which was just
            // refreshed above.
            zoomControl.setOnZoomChangeListener(new ZoomChangeListener());
        }
    }

    /**
     * Safe to call again, e.g. after a camera switch: each renderer and controller is created only
     * on the first call, while the choices, the zoom gesture flag and the zoom values are
     * refreshed every time. focusRing and zoomControl are built before the settings panel and
     * gestures because both take them.
     */
    public void bindChoices(ChoiceSet choices, Choices cameraChoices, Camera.Parameters params,
            CameraFlavor.OnPreferenceChangedListener prefListener) {
        choiceSet = choices;
        preferenceListener = prefListener;

        if (focusRing == null) {
            focusRing = new FocusRenderer(activity);
            renderOverlay.addRenderer(focusRing);
        }
        if (settingsPanel == null) {
            settingsPanel = new CameraControls(activity, this, focusRing);
            // The preference listener is attached only when the panel is created, so later calls
            // with another listener leave the first one in place.
            settingsPanel.setPreferenceChangedListener(prefListener);
        }
        settingsPanel.resetChoices(choices);

        if (zoomControl == null) {
            zoomControl = new ZoomRenderer(activity);
            renderOverlay.addRenderer(zoomControl);
        }

        if (gestureController == null) {
            gestureController = new PreviewGestures(activity, this, zoomControl, focusRing);
            renderOverlay.setGestures(gestureController);
        }

        // Zoom gestures need both device support and the zoomAllowed flag from
        // hidePreviewContainer.
        gestureController.setZoomEnabled(params.isZoomSupported() && zoomAllowed);
        gestureController.setRenderOverlay(renderOverlay);
        renderOverlay.requestLayout();

        if (!CameraAdapterConfig.zoomDisabled) {
            applyZoomParameters(params);
        }
    }

    public void setSizeListener(PreviewSizeListener listener) {
        this.sizeListener = listener;
    }

    /**
     * Enables or disables the whole gesture controller, taps included, not only zoom; a no-op
     * before bindChoices.
     */
    public void setZoomGestureEnabled(boolean enabled) {
        if (gestureController != null) {
            gestureController.setEnabled(enabled);
        }
    }

    public void setShutterEnabled(boolean enabled) {
        if (shutterButton != null) {
            shutterButton.setEnabled(enabled);
        }
    }

    /**
     * Always hides the preview container; the render overlay is hidden only when hideControls is
     * false. The local renderOverlay is the same view as the field, found by the same id.
     */
    public void hidePreviewContainer(boolean hideControls, boolean zoomable) {
        int previewContainerId = ResourceHelper.getIdentifier(packageName, "id",
                "yitu_camera_preview_container");
        RelativeLayout previewContainer = (RelativeLayout) controlsLayout
                .findViewById(previewContainerId);
        previewContainer.setVisibility(View.GONE);
        if (!hideControls) {
            int renderOverlayId = ResourceHelper.getIdentifier(packageName, "id",
                    "yitu_camera_render_overlay");
            RenderOverlay renderOverlay = (RenderOverlay) rootView.findViewById(renderOverlayId);
            renderOverlay.setVisibility(View.GONE);
        }

        // Read by the next bindChoices call.
        zoomAllowed = zoomable;
    }

    @Override
    public void onDeviceFlip() {
        Logger.info(TAG, "Device flip detected.");
        // A flip does not always change the layout, so the host recomputes camera orientation
        // itself.
        host.updateCameraOrientation();
    }

    @Override
    public void onDisplayChanged() {

    }

    @Override
    public void onFocusEnd() {
        getFocusRing().clear();
    }

    @Override
    public void onFocusChanged(boolean focusedOnTouch) {
        getFocusRing().showFail(focusedOnTouch);
    }

    @Override
    public void onFocusStart() {
        // Null check lets focus callbacks arrive before bindChoices without failing.
        FocusIndicator ring = getFocusRing();
        if (ring != null) {
            ring.showStart();
        }
    }

    @Override
    public void clearFocusIndicator() {
        // Pauses face drawing; hideFaceView resumes it, and cancelReview calls that to restart the
        // overlay after review.
        if (faceView != null) {
            faceView.pause();
        }
    }

    @Override
    public void hideFaceView() {
        if (faceView != null) {
            faceView.resume();
        }
    }

    /**
     * Thumbnail path: decoding runs in the background and onPostExecute sets thumbView.
     * AsyncTask.execute must be called from the UI thread.
     */
    public void decodeCapturedImage(final byte[] jpegData, int orientation,
            boolean mirror) {
        new BitmapDecodeTask(jpegData, orientation, mirror).execute();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Needs initReviewControls to have run for an image-capture intent, since doneButton and
     * cancelButton come from there; the cos-fun branch also needs settingsPanel from bindChoices.
     * The shutter goes INVISIBLE rather than GONE so the layout around it does not move.
     */
    public void showCapturedImageForReview(byte[] jpegData, int orientation,
            boolean mirror) {
        Logger.info(TAG, "[showCapturedImageForReview] + BEGIN");
        reviewTask = new ReviewImageTask(jpegData, orientation, mirror);
        reviewTask.execute();

        shutterButton.setVisibility(View.INVISIBLE);
        menuButton.setVisibility(View.GONE);

        if (host.isCosFunIntent()) {
            closeButton.setVisibility(View.GONE);
            albumThumb.setVisibility(View.GONE);
            faceGuideView.setVisibility(View.GONE);
            settingsPanel.hideSwitchButton();
        }

        CameraAnimations.fadeIn(cancelButton);
        cancelButton.setVisibility(View.VISIBLE);

        CameraAnimations.fadeIn(doneButton);
        doneButton.setVisibility(View.VISIBLE);

        // Pauses the face overlay while the still image is shown.
        clearFocusIndicator();
        Logger.info(TAG, "[showCapturedImageForReview] + END");
    }

    /**
     * Returns true whenever popupWindow is non-null, even if it was already dismissed, because the
     * field is never cleared here.
     */
    public boolean dismissPopupIfShowing() {
        if (popupWindow != null) {
            dismissPopup();
            return true;
        } else {
            return false;
        }
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Called from onParametersChanged as well as on user cancel. cancel(true) may interrupt the
     * decode, and the task also checks isCancelled before showing its bitmap.
     */
    public void cancelReview() {
        if (reviewTask != null) {
            reviewTask.cancel(true);
        }

        reviewImage.setVisibility(View.GONE);

        CameraAnimations.fadeOut(doneButton);
        doneButton.setVisibility(View.GONE);

        if (host.isCosFunIntent()) {
            cancelButton.setVisibility(View.GONE);
            faceGuideView.setVisibility(View.VISIBLE);
        }

        // Resumes the face overlay that showCapturedImageForReview paused.
        hideFaceView();
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, CameraManager.CameraProxy camera) {
        // Reads faces.length, so the camera must pass a non-null array, possibly empty.
        Logger.info(TAG, "[onFaceDetection] faces = " + faces + ", length = " + faces.length);
        String messageName;
        if (faces.length > 0) {
            messageName = "yitu_camera_find_faces";
        } else {
            messageName = "yitu_camera_find_no_faces";
        }
        // Picks the message string by name, so both strings must exist in the app's resources; a
        // toast is shown on every callback.
        int messageId = ResourceHelper.getIdentifier(packageName, "string", messageName);
        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPreviewFrame(byte[] data, CameraManager.CameraProxy camera, int faceCount) {
        // Reads data.length, so a null frame buffer would throw; the toast depends only on
        // faceCount.
        Logger.info(TAG, "[onPreviewFrame] data.length = " + data.length + ", camera = " + camera
                + ", faceCount = " + faceCount);
        String messageName;
        if (faceCount > 0) {
            messageName = "yitu_camera_find_faces";
        } else {
            messageName = "yitu_camera_find_no_faces";
        }
        int messageId = ResourceHelper.getIdentifier(packageName, "string", messageName);
        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reflects only the button's pressed view state, which pressShutter also sets.
     */
    public boolean isShutterPressed() {
        return shutterButton.isPressed();

    }

    /**
     * Takes focus the right way for the current input mode, then marks the button pressed; this
     * changes view state and fires no click.
     */
    public void pressShutter() {
        if (shutterButton.isInTouchMode()) {
            shutterButton.requestFocusFromTouch();
        } else {
            shutterButton.requestFocus();
        }

        shutterButton.setPressed(true);
    }

    public SurfaceTexture getSurfaceTextureInstance() {
        return surfaceTexture;
    }

    public SurfaceHolder getSurfaceHolderInstance() {
        return surfaceHolder;
    }

    public boolean isCountDownRunning() {
        return (countDownView != null && countDownView.isCountingDown());
    }

    public void cancelCountDown() {
        if (countDownView == null) {
            return;
        }
        countDownView.cancelCountDown();
    }

    /**
     * Scales the texture so the preview fills the view at aspectRatio, cropping the overflow
     * evenly on both sides. Portrait 1080x1920 at 4/3: width = max(1080, 1920/1.333 = 1440) =
     * 1440, height = max(1920, 1080*1.333 = 1440) = 1920, so scaleX = 1.333 and scaleY = 1.
     * Landscape 1920x1080 gives 1920x1440, so scaleY = 1.333.
     */
    private void setTransformMatrix(int surfaceWidth, int surfaceHeight) {
        Logger.verbose(TAG, "[setTransformMatrix] + BEGIN, " + "width = " + surfaceWidth
                + ", height = " + surfaceHeight);
        Logger.info(TAG, "[setTransformMatrix] mAspectRatio = " + aspectRatio);
        // Copies the view's current transform into the reused matrix; setScale below replaces its
        // contents anyway.
        transformMatrix = textureView.getTransform(transformMatrix);

        // The flip extras are read from the launching intent on each call; a flip negates the
        // scale factor, mirroring the preview about the view's center.
        boolean flipHorizontal = activity.getIntent().getBooleanExtra(
                "preview-horizontal-flip", false);
        boolean flipVertical = activity.getIntent().getBooleanExtra(
                "preview-vertical-flip", false);
        float flipHorizontalFactor = flipHorizontal ? -1f : 1f;
        float flipVerticalFactor = flipVertical ? -1 : 1f;

        float scaledWidth = 0;
        float scaledHeight = 0;
        if (surfaceWidth > surfaceHeight) {
            scaledWidth = Math.max(surfaceWidth, (int) (surfaceHeight * aspectRatio));
            scaledHeight = surfaceWidth / aspectRatio;
        } else {
            scaledWidth = Math.max(surfaceWidth, (int) (surfaceHeight / aspectRatio));
            scaledHeight = surfaceWidth * aspectRatio;
        }
        // Clamping to the surface height means the scaled size never falls below the view, so
        // scale factors are always at least 1 in size and never leave blank bars.
        scaledHeight = Math.max(surfaceHeight, (int) scaledHeight);

        Logger.info(TAG, "scaledTextureWidth = " + scaledWidth + ", scaledTextureHeight = "
                + scaledHeight);

        // Only notify the size listener when the scaled size actually changes.
        if (scaledTextureWidth != scaledWidth || scaledTextureHeight != scaledHeight) {
            scaledTextureWidth = scaledWidth;
            scaledTextureHeight = scaledHeight;
            if (sizeListener != null) {
                sizeListener.onSizeChanged((int) scaledTextureWidth, (int) scaledTextureHeight);
            }
        }

        float scaleX = flipHorizontalFactor * scaledWidth / surfaceWidth;
        float scaleY = flipVerticalFactor * scaledHeight / surfaceHeight;

        Logger.info(TAG, "scaleX = " + scaleX + ", scaleY = " + scaleY
                + ", flipt(horizontal, vertical): " + flipHorizontal + "," + flipVertical);
        // Pivoting at the view center splits the overflow equally, e.g. the portrait case maps x
        // from 0..1080 to -180..1260.
        transformMatrix.setScale(scaleX, scaleY, surfaceWidth / 2f, surfaceHeight / 2f);
        textureView.setTransform(transformMatrix);
        RectF previewRect = new RectF(0, 0, surfaceWidth, surfaceHeight);
        // mapRect turns the view bounds into the scaled preview rectangle in view coordinates,
        // which the host then gets as an integer Rect.
        transformMatrix.mapRect(previewRect);
        host.onPreviewRectChanged(CameraUtil.rectFToRect(previewRect));
        Logger.verbose(TAG, "[setTransformMatrix] + END");
    }

    public interface PreviewSizeListener {
        public void onSizeChanged(int width, int height);
    }

    /**
     * Holder callback for SurfaceView mode; only create and destroy matter to the host, size
     * changes are just logged.
     */
    public class SurfaceHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder sh, int format, int w, int h) {
            Logger.verbose(TAG, "[surfaceChanged] + BEGIN");
            Logger.info(TAG, "surfaceChanged:" + sh + ", format = " + format + ", width = "
                    + w + ", height = " + h);
            Logger.verbose(TAG, "[surfaceChanged] + END");
        }

        @Override
        public void surfaceCreated(SurfaceHolder sh) {
            Logger.verbose(TAG, "[surfaceCreated] + BEGIN");
            surfaceHolder = sh;
            // The host is told inside the lock, so a reader of surfaceHolder under the same lock
            // cannot see the holder before the host is notified.
            synchronized (surfaceLock) {
                surfaceHolder = sh;
                host.onPreviewUIReady();
            }
            Logger.verbose(TAG, "[surfaceCreated] + END");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder sh) {
            Logger.verbose(TAG, "[surfaceDestroyed] + BEGIN");
            synchronized (surfaceLock) {
                // The callback stays registered, so this holder reports the next surfaceCreated
                // to this instance.
                surfaceHolder = null;
                host.onPreviewUIDestroyed();
            }
            Logger.verbose(TAG, "[surfaceDestroyed] + END");
        }
    }

    public class TextureViewListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The surface may become available after the first layout, so the matrix is reapplied
            // here when a layout size is already known.
            Logger.verbose(TAG, "[onSurfaceTextureAvailable] + BEGIN");
            Logger.info(TAG, "surface = " + surface + ", width = " + width + ", height = "
                    + height);
            synchronized (surfaceLock) {
                Logger.debug(TAG, "SurfaceTexture ready.");
                surfaceTexture = surface;
                // The host is notified before the matrix is set, so it can start the preview while
                // the transform is still being applied.
                host.onPreviewUIReady();
                if (previewWidth != 0 && previewHeight != 0) {
                    setTransformMatrix(previewWidth, previewHeight);
                }
            }
            Logger.verbose(TAG, "[onSurfaceTextureAvailable] + END");
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Logger.verbose(TAG, "[onSurfaceTextureDestroyed] + BEGIN");
            synchronized (surfaceLock) {
                // Releases the texture here and returns true, which tells TextureView the texture
                // is finished with; surfaceTexture is null afterwards until the next availability
                // callback.
                surfaceTexture.release();
                surfaceTexture = null;
                host.onPreviewUIDestroyed();
                Logger.warn(TAG, "SurfaceTexture destroyed");
                Logger.verbose(TAG, "[onSurfaceTextureDestroyed] + END");
                return true;
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Logger.verbose(TAG, "[onSurfaceTextureSizeChanged] + BEGIN");
            Logger.info(TAG, "surface:" + surface + ", width = " + width + ", height = "
                    + height);
            Logger.verbose(TAG, "[onSurfaceTextureSizeChanged] + END");
        }

        /**
         * Runs for every frame, so the visibility check keeps the cover hide to the first frame
         * after it was shown.
         */
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (previewCover.getVisibility() != View.GONE) {
                Logger.info(TAG, "[onSurfaceTextureUpdated] hide mPreviewCover");
                previewCover.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recomputes the transform only when the view size changes; a move with the same width and
     * height, e.g. left 0 to 10 and right 1080 to 1090, is ignored.
     */
    public class LayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int width = right - left;
            int height = bottom - top;

            Logger.info(TAG, "[onLayoutChange] width = " + width + ", height = " + height);
            if (previewWidth != width || previewHeight != height) {
                previewWidth = width;
                previewHeight = height;
                setTransformMatrix(width, height);
            }
        }
    }

    public void addDisplayChangeListener() {
        ((CameraRootView) rootView).setDisplayChangeListener(this);
    }

    /**
     * Both cover methods check visibility first to avoid redundant visibility changes.
     */
    public void showPreviewCover() {
        if (previewCover != null && previewCover.getVisibility() != View.VISIBLE) {
            previewCover.setVisibility(View.VISIBLE);
        }
    }

    public void hidePreviewCover() {
        if (previewCover != null && previewCover.getVisibility() == View.VISIBLE) {
            previewCover.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the cover once the preview has been reset.
     */
    public void onPreviewReset() {
        hidePreviewCover();
    }

    /**
     * Closes any popup and clears face boxes so nothing stale remains after resume.
     */
    public void onPause() {
        dismissPopupIfShowing();

        if (faceView != null) {
            faceView.clear();
        }
    }

    /**
     * Connects zoom gestures to the host and sets the focus renderer's zooming flag for the length
     * of a gesture.
     */
    public class ZoomChangeListener implements ZoomRenderer.OnZoomChangedListener {
        @Override
        public void onZoomStart() {
            if (focusRing != null) {
                focusRing.setZooming(true);
            }
        }

        @Override
        public void onZoomValueChanged(int index) {
            Logger.verbose(TAG, "[onZoomValueChanged] index = " + index);
            // The host returns the index it actually applied, which may differ from the one asked
            // for; the displayed ratio comes from that index.
            int newIndex = host.onZoomChanged(index);
            if (zoomControl != null) {
                zoomControl.setZoomValue(((Integer) zoomRatios.get(newIndex)).intValue());
            }
        }

        @Override
        public void onZoomEnd() {
            if (focusRing != null) {
                focusRing.setZooming(false);
            }
        }
    }

    /**
     * Two-pass decode: the first pass reads only the JPEG bounds so a sample size can be chosen
     * against the preview size, and the second decodes at that reduced size. Any OutOfMemoryError
     * turns into a null result, which shows a warning toast instead of an image.
     */
    public class BitmapDecodeTask extends AsyncTask<Void, Void, Bitmap> {
        public final byte[] imageBytes;
        public int rotation;
        public boolean mirrored;

        public BitmapDecodeTask(byte[] jpegData, int orientation, boolean mirror) {
            imageBytes = jpegData;
            rotation = orientation;
            mirrored = mirror;
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            Bitmap bitmap;
            try {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);

                // A sample size of 2 halves each dimension, e.g. 4000x3000 decodes to 2000x1500 at
                // a quarter of the memory.
                int sample = CameraUtil.computeSampleSize(options, previewWidth, previewHeight);

                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;

                bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length,
                        options);

                if (rotation != 0 || mirrored) {
                    Matrix matrix = new Matrix();
                    if (mirrored) {
                        // preRotate puts the rotation before the mirror, so pixels are rotated
                        // first, then flipped horizontally.
                        matrix.setScale(-1, 1);
                    }
                    matrix.preRotate(rotation);
                    Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, false);
                    // createBitmap can hand back the same bitmap, so the source is recycled only
                    // when a new one was made.
                    if (rotateBitmap != null && rotateBitmap != bitmap) {
                        Logger.info(TAG, "recycle rotate origin bitmap");
                        bitmap.recycle();
                    }
                    bitmap = rotateBitmap;
                }
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            showDecodedBitmap(bitmap);
        }

        /**
         * Overridable display step: the thumbnail shows here, while ReviewImageTask sends the
         * result to the review image instead.
         */
        public void showDecodedBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                thumbView.setImageBitmap(bitmap);
                CameraAnimations.showThumbnail(thumbView);
            } else {
                int warnId = ResourceHelper.getIdentifier(packageName, "string",
                        "yitu_camera_out_of_memory_warning");
                Toast.makeText(activity, warnId, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same decode as the thumbnail task, but the result goes to the full review image and is
     * dropped if cancelReview has cancelled the task.
     */
    public class ReviewImageTask extends BitmapDecodeTask {
        public ReviewImageTask(byte[] jpegData, int orientation, boolean mirror) {
            super(jpegData, orientation, mirror);
        }

        @Override
        public void showDecodedBitmap(Bitmap bitmap) {
            if (isCancelled()) {
                return;
            }
            reviewImage.setImageBitmap(bitmap);
            reviewImage.setVisibility(View.VISIBLE);

            // Clearing the field stops a later cancelReview from cancelling a task that has
            // already finished.
            reviewTask = null;
        }
    }
}
