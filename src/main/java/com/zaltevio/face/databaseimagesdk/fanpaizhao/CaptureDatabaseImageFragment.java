/*
 * Shows a back-camera preview with an ID-card outline, takes a picture when the button is pressed,
 * and returns a cropped, resized JPEG along with the first face that qualifies. The click listener
 * stores the outline and preview geometry in fields and then starts the capture. The camera later
 * calls onPictureTaken, which reads that stored geometry through cutIdcardImage, so the geometry
 * has to be stored before each capture. The result is posted through the handler to the listener,
 * on the main thread by default. Fragment lifecycle calls are passed on to the PhotoModule.
 */
package com.zaltevio.face.databaseimagesdk.fanpaizhao;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.camerasdk.CameraManager;
import com.zaltevio.camerasdk.PhotoModule;
import com.zaltevio.face.utilities.algorithms.DetectedRect;
import com.zaltevio.face.utilities.algorithms.FaceDetectionUtil;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.utils.ImageUtil;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.ResourceGetter;

import java.util.List;

public class CaptureDatabaseImageFragment extends Fragment implements View.OnTouchListener, CameraManager.CameraPictureCallback {

    public static final String TAG = CaptureDatabaseImageFragment.class.getSimpleName();

    /**
     * Any value other than CAPTURE_MODE_IDCARD_BACK gets the front hint text and the front outline
     * in onCreateView.
     */
    public int captureMode = CAPTURE_MODE_IDCARD_FRONT;

    public static final int CAPTURE_MODE_IDCARD_FRONT = 0;
    public static final int CAPTURE_MODE_IDCARD_BACK = 1;

    public PhotoModule photoModule;

    public Activity activity;
    public ImageButton takePictureButton;
    public AccessInfo accessInfo;
    public OnDatabaseImageCapturedEventListener listener;
    /**
     * These are the outline bounds in parent layout coordinates, read again on every button press.
     */
    public int skeletonLeft;
    public int skeletonRight;
    public int skeletonTop;
    public int skeletonBottom;
    public int previewWidth;
    public int previewHeight;
    /**
     * These are the bounds of a previewWidth by previewHeight box centred on previewView, used as
     * the origin when mapping the outline into the picture.
     */
    public int frameLeft;
    public int frameRight;
    public int frameTop;
    public int frameBottom;
    public View previewView;
    public View rootView;
    public ImageView skeletonImageView;
    public String packageName;
    public Handler handler;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The geometry is read at press time, so any layout change since the last press is
            // picked up before cutIdcardImage uses it.
            skeletonBottom = skeletonImageView.getBottom();
            skeletonLeft = skeletonImageView.getLeft();
            skeletonRight = skeletonImageView.getRight();
            skeletonTop = skeletonImageView.getTop();
            Point previewSize = photoModule.getPreviewSize();
            previewWidth = previewSize.x;
            previewHeight = previewSize.y;
            // For example, a view spanning x 0..1080 with a 1920-wide preview gives a centre of
            // 540, frameLeft -420 and frameRight 1500; integer halving drops a pixel when a
            // preview side is odd.
            int previewViewCenterX = (previewView.getLeft() + previewView.getRight()) / 2;
            int previewViewCenterY = (previewView.getTop() + previewView.getBottom()) / 2;
            frameLeft = previewViewCenterX - previewWidth / 2;
            frameRight = previewViewCenterX + previewWidth / 2;
            frameTop = previewViewCenterY - previewHeight / 2;
            frameBottom = previewViewCenterY + previewHeight / 2;
            // Capture is asynchronous, and the JPEG arrives in onPictureTaken because setupCamera
            // registered this fragment as the shutter raw-data callback.
            photoModule.captureWithCallBack(false);
        }
    };

    private void setupCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        // The loop has no break, so with several back-facing cameras the highest matching index is
        // the one written.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // These extras are written onto the host activity's intent before photoModule.init
                // is called below.
                this.activity.getIntent().putExtra("android.intent.extras.CAMERA_FACING", i);
                this.activity.getIntent().putExtra("max-picture-size", 1920);
                this.activity.getIntent().putExtra("target-preview-ratio", 1.77F);
            }
        }

        // This needs rootView, so it only works once onCreateView has inflated the layout.
        int cameraPreviewViewId =
                ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_cameraPreviewView");
        previewView = rootView.findViewById(cameraPreviewViewId);
        // The module is initialised with the preview view, put into plane mode, started, and only
        // then given this fragment as its callback.
        this.photoModule.init(this.activity, previewView);
        this.photoModule.setPlaneMode(true, false);
        this.photoModule.onStart();
        this.photoModule.setShutterRawDataCallback(this);
    }

    public static CaptureDatabaseImageFragment newInstance(Activity activity,
                                                           AccessInfo accessInfo,
                                                           OnDatabaseImageCapturedEventListener listener,
                                                           int captureMode) {
        // The handler here is on the activity's main looper, so listener callbacks run on the UI
        // thread.
        return newInstance(activity, accessInfo, listener, captureMode,
                new Handler(activity.getMainLooper()));
    }

    public static CaptureDatabaseImageFragment newInstance(Activity activity,
                                                           AccessInfo accessInfo,
                                                           OnDatabaseImageCapturedEventListener listener,
                                                           int captureMode,
                                                           Handler handler) {
        // onCreateView reads packageName, captureMode and photoModule, so a fragment built with
        // the plain constructor would have these null or zero when its view is created.
        CaptureDatabaseImageFragment idcardImageFragment = new CaptureDatabaseImageFragment();
        idcardImageFragment.handler = handler;
        idcardImageFragment.photoModule = new PhotoModule();
        idcardImageFragment.activity = activity;
        idcardImageFragment.packageName = activity.getPackageName();
        idcardImageFragment.listener = listener;
        idcardImageFragment.accessInfo = accessInfo;
        idcardImageFragment.captureMode = captureMode;
        return idcardImageFragment;
    }

    // Crops the region under the skeleton overlay, scaled from preview to picture coordinates
    public Bitmap cutIdcardImage(Bitmap srcBitmap) {
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        // The picture's axes are swapped relative to the preview: the horizontal offset comes from
        // the outline's vertical offset scaled by w/previewHeight, and the vertical offset (endX)
        // comes from the gap between the frame's right edge and the outline's right edge, scaled
        // by h/previewWidth. For example, outline top 200, frame top 0, previewHeight 1080 and w
        // 3240 give startX 600.
        int startX = (int) ((double) (skeletonTop - frameTop)  / previewHeight * w);
        int endX = (int) ((double) (frameRight - skeletonRight) / previewWidth * h);
        int width = (int) ((double) w * (skeletonBottom - skeletonTop) / previewHeight);
        int height = (int) ((double) h * (skeletonRight - skeletonLeft) / previewWidth);

        // Bitmap.createBitmap throws IllegalArgumentException if the computed region runs past the
        // source bitmap's edges.
        return Bitmap.createBitmap(srcBitmap, startX, endX, width, height);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout, ids, strings and drawables are all looked up by name in the host package, so
        // they must exist there.
        rootView = inflater.inflate(
                ResourceGetter.getResourceIdByName(packageName, "layout", "yitu_database_image_fanpai"),
                container, false);
        int takePictureButtonId =
                ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_takePictureButton");
        takePictureButton = (ImageButton) rootView.findViewById(takePictureButtonId);
        takePictureButton.setOnClickListener(clickListener);
        int skeletonImageViewId =
                ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_idcardSkeletonImageView");
        skeletonImageView = (ImageView) rootView.findViewById(skeletonImageViewId);
        // This has to come after inflation, because setupCamera finds the preview view inside
        // rootView.
        setupCamera();
        if (captureMode == CAPTURE_MODE_IDCARD_BACK) {
            int hintTextViewId =
                ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_hintTextView");
            TextView hintTextView = (TextView) rootView.findViewById(hintTextViewId);
            hintTextView.
                    setText(ResourceGetter.
                            getResourceIdByName(packageName, "string",
                                    "yitu_face_database_image_hint_back"));
            skeletonImageView.setImageResource(ResourceGetter.getResourceIdByName(
                packageName, "drawable", "yitu_face_idcard_shade_skeleton_minimum1"));
        } else {
            int hintTextViewId =
                ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_hintTextView");
            TextView hintTextView = (TextView) rootView.findViewById(hintTextViewId);
            hintTextView.setText(ResourceGetter.getResourceIdByName(packageName, "string",
                "yitu_face_database_image_hint_front"));
            skeletonImageView.setImageResource(ResourceGetter.getResourceIdByName(
                packageName, "drawable", "yitu_face_idcard_shade_skeleton_minimum2"));
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // By the time onDetach runs, onPause and onStop have already been forwarded to the module.
        photoModule.onDestory();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(this.photoModule != null) {
            this.photoModule.onPause();
        }
    }

    @Override
    public void onPictureTaken(byte[] jpegData, CameraManager.CameraProxy camera) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four, which lowers memory use when decoding
        // the full-resolution picture before cropping.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        final Bitmap srcBitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
        final Bitmap cutBitmap = cutIdcardImage(srcBitmap);
        Bitmap newBitmap = cutBitmap;
        final int MAX_SIZE = ApplicationParameters.ID_CARD_UPLOAD_IMAGE_WIDTH;
        int newWidth;
        int newHeight;
        // The 5-pixel tolerance leaves crops just over the limit unscaled; wider crops are scaled
        // to exactly MAX_SIZE wide with the aspect ratio kept. For example, if the limit were 600,
        // a 1200x758 crop gives ratio 0.5, height 379, trimmed to 378.
        if (cutBitmap.getWidth() > MAX_SIZE + 5) {
            //resize
            float ratio = (float) MAX_SIZE / (float) cutBitmap.getWidth();
            newWidth = MAX_SIZE;

            newHeight = (int) (ratio * cutBitmap.getHeight());
            if (1 == (newHeight & 1)) {
                newHeight -= 1;// make even
            }
            newBitmap = Bitmap.createScaledBitmap(cutBitmap, newWidth, newHeight, true);
        }
        int width = newBitmap.getWidth();
        int height = newBitmap.getHeight();
        // Unscaled crops can still have odd sides, so both sides are trimmed to even before
        // detection, and a copy is made only when a side changed.
        if ((height & 1) == 1) {
            height -= 1;
        }
        if ((width & 1) == 1) {
            width -= 1;
        }
        if (height != newBitmap.getHeight()
                || width != newBitmap.getWidth()) {
            newBitmap = ImageUtil
                    .getSubBitmap(newBitmap, width, height);
        }

        final List<DetectedRect> detectedFaces = FaceDetectionUtil.DetectAndroid(newBitmap);
        boolean bigEnough = false;
        // Only the first detected face is checked. It qualifies if its right edge reaches the
        // horizontal middle (right*2 >= width, so at width 600 it needs right >= 300) and both of
        // its sides reach REGISTER_IMAGE_MIN_FACE_PIXEL. A face that fails the middle test is
        // rejected without any log.
        if (!detectedFaces.isEmpty()) {
            if (detectedFaces.get(0).rect.right * 2 >= newBitmap.getWidth()) {
                if (detectedFaces.get(0).rect.width() >= ApplicationParameters.REGISTER_IMAGE_MIN_FACE_PIXEL && detectedFaces.get(0).rect.height() >= ApplicationParameters.REGISTER_IMAGE_MIN_FACE_PIXEL) {
                    bigEnough = true;
                } else {
                    LogUtil.e(TAG, "should bigger than 140");
                    LogUtil.e(TAG, "Current size: " + detectedFaces.get(0).rect.width() + " * " + detectedFaces.get(0).rect.height());
                }
            }
        } else {
            LogUtil.w(TAG, "no face on image");
        }

        // The JPEG is encoded whether or not a face qualified, so the listener always receives the
        // image.
        final byte[] jpegBytes = ImageUtil.convertBitmapToJPEGByteArray(newBitmap, ApplicationParameters.USER_REGISTRATION_UPLOAD_IMAGE_QUALITY);
        final boolean faceFound = bigEnough;
        // Posting moves the listener call onto the handler's thread instead of the thread that
        // delivered the picture; the face rect passed is null unless bigEnough was set.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.OnDatabaseImageCaptured(jpegBytes, faceFound ? detectedFaces.get(0) : null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        photoModule.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(this.photoModule != null) {
            this.photoModule.onStop();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch starts an autofocus, and returning false leaves the event unconsumed.
        photoModule.autoFocus();
        return false;
    }

}
