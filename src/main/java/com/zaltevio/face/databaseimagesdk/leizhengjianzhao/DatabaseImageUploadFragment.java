/*
 * Hosts a camera screen that captures one photo, shows it and reports the upload outcome.
 * newInstance packs a UserInfo into the arguments. onCreate unpacks it and builds a
 * DatabaseImageUploadManager, giving it this fragment as capture and result listener and the
 * activity as outer result listener. onCreateView inflates the layout, finds views by resource
 * name and wires the shutter button to PhotoModule, whose raw picture callback is the manager. The
 * manager then calls onCaptured with the image and one of onUploadSuccess, onUploadFail or
 * onUploadRefused, which switch the visible result panel, while lifecycle callbacks are forwarded
 * to PhotoModule.
 */
package com.zaltevio.face.databaseimagesdk.leizhengjianzhao;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zaltevio.camerasdk.PhotoModule;
import com.zaltevio.camerasdk.ui.CameraRootView;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.ui_utility.DisplayUtil;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.ResourceGetter;

public class DatabaseImageUploadFragment extends Fragment implements DatabaseImageUploadManager.OnCaptureIDCardEventListener, OnUploadResultListener {
    public static final String TAG = "DBImageUploadFragment2";

    /**
     * Set to 3 only by startCaptureSemiIDCard; until then it stays 0 and the retry buttons do
     * nothing.
     */
    public int imageType;

    public PhotoModule photoModule;
    public CameraRootView cameraRootView = null;
    public ImageView idCardPreview = null;

    public RelativeLayout captureLayout = null;
    public RelativeLayout idCardImageLayout = null;
    public RelativeLayout semiIDCardHintLayout = null;

    public DatabaseImageUploadManager uploadManager;

    public View rootView;

    /**
     * Marks a front camera in the activity intent and builds PhotoModule on the preview view. It
     * needs rootView inflated and uploadManager created, because the manager becomes the shutter
     * raw data callback.
     */
    private void initCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int number = Camera.getNumberOfCameras();
        // Every front-facing camera overwrites the same extra, so with several the last index
        // found wins; the extra is written before the module is created.
        for (int i = 0; i < number; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
                getActivity().getIntent().putExtra("android.intent.extras.CAMERA_FACING", i);
            }
        }

        String packageName = getActivity().getPackageName();
        int cameraPreviewViewId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_cameraPreviewView");
        photoModule = new PhotoModule();
        photoModule.init(getActivity(), rootView.findViewById(cameraPreviewViewId));
        photoModule.setPlaneMode(true, false);
        photoModule.setShutterRawDataCallback(uploadManager);

    }

    /**
     * Shared by both retry buttons; it goes back to the capture page only for image type 3.
     */
    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageType == 3) {
                startCaptureSemiIDCard();
            }
        }
    };

    /**
     * Hands cancellation to the activity, which must implement OnUploadResultListener; onCreate
     * already fails when it does not.
     */
    public View.OnClickListener returnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OnUploadResultListener listener = (OnUploadResultListener) getActivity();
            listener.onUploadCancel();
        }
    };


    /**
     * Shows exactly one of four panels for result 0 (progress), 1 (ok), 2 (fail) or 3 (refused);
     * any other value hides all four.
     */
    private void showUploadResult(int result) {
        String packageName = getActivity().getPackageName();

        int progressBarLayoutId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_progressBarLayout");
        RelativeLayout uploadProgressLayout = (RelativeLayout) rootView.findViewById(progressBarLayoutId);

        int hintUploadResultOkId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_hintUploadResultOk");
        RelativeLayout hintUploadResultOK = (RelativeLayout) rootView.findViewById(hintUploadResultOkId);

        int hintUploadResultFailId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_hintUploadResultFail");
        RelativeLayout hintUploadResultFail = (RelativeLayout) rootView.findViewById(hintUploadResultFailId);

        int hintUploadResultRefusedId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_hintUploadResultRefused");
        RelativeLayout hintUploadResultRefused = (RelativeLayout) rootView.findViewById(hintUploadResultRefusedId);

        uploadProgressLayout.setVisibility(result == 0 ? View.VISIBLE : View.GONE);
        hintUploadResultOK.setVisibility(result == 1 ? View.VISIBLE : View.GONE);
        hintUploadResultFail.setVisibility(result == 2 ? View.VISIBLE : View.GONE);
        hintUploadResultRefused.setVisibility(result == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing until onCreate has built uploadManager; a RuntimeException from the capture
     * call is logged instead of escaping the click handler.
     */
    public View.OnClickListener takePictureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (uploadManager != null) {
                try {
                    photoModule.captureWithCallBack();
                } catch (RuntimeException exception) {
                    LogUtil.e(TAG, "Exception thrown by autoFocus(), " + exception);
                }
            }
        }
    };

    public DatabaseImageUploadFragment() {
    }

    private DatabaseImageUploadFragment getFragment() {
        return this;
    }

    /**
     * Sizes the preview to full screen width at a 9:16 aspect, e.g. width 1080 gives 1080 / 9 * 16
     * = 1920, then pauses and resumes the module so it runs against the new size.
     */
    private void adjustPreviewSize() {
        Point screenMetrics = DisplayUtil.getScreenMetrics(getActivity());
        ViewGroup.LayoutParams layoutParams = cameraRootView.getLayoutParams();
        layoutParams.width = screenMetrics.x;
        layoutParams.height = (int) ((double) screenMetrics.x / 9.0 * 16.0);
        cameraRootView.setLayoutParams(layoutParams);
        photoModule.onPause();
        photoModule.onResume();
    }

    /**
     * Resets to the viewfinder: hides the captured image, shows the hint and puts the progress
     * panel up via result 0.
     */
    private void showCapturePage() {
        captureLayout.setVisibility(View.VISIBLE);
        idCardImageLayout.setVisibility(View.GONE);
        showUploadResult(0);

        semiIDCardHintLayout.setVisibility(View.VISIBLE);
    }

    private void showIdCardPreview() {
        captureLayout.setVisibility(View.GONE);
        idCardImageLayout.setVisibility(View.VISIBLE);
        showUploadResult(0);
    }

    /**
     * UserInfo travels as its string form under UserInfo.BUNDLE_KEY; onCreate reverses this with
     * UserInfo.fromString, so a fragment built without arguments throws in onCreate.
     */
    public static DatabaseImageUploadFragment newInstance(UserInfo userInfo) {
        DatabaseImageUploadFragment fragment = new DatabaseImageUploadFragment();
        Bundle args = new Bundle();
        args.putString(UserInfo.BUNDLE_KEY, userInfo.toString());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The manager calls this from its picture callback and again from the upload task's background
     * thread, so the view changes are posted to the preview view's thread.
     */
    @Override
    public void onCaptured(final Bitmap bitmap) {
        idCardPreview.post(new Runnable() {
            @Override
            public void run() {
                showIdCardPreview();
                idCardPreview.setImageBitmap(bitmap);

                ViewGroup.LayoutParams layoutParams = idCardPreview.getLayoutParams();
                // Height keeps the bitmap's aspect at the view's width, e.g. a 1080-wide view
                // showing a 1000x800 bitmap gets 1080 / 1000 * 800 = 864.
                layoutParams.height = (int) ((double) idCardPreview.getWidth() / (double) bitmap.getWidth() * (double) bitmap.getHeight());
                idCardPreview.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * These three callbacks come from the manager's onPostExecute, which AsyncTask runs on the
     * main thread, and only switch panels.
     */
    @Override
    public void onUploadFail() {
        showUploadResult(2);
    }

    @Override
    public void onUploadRefused() {
        showUploadResult(3);
    }

    @Override
    public void onUploadSuccess() {
        showUploadResult(1);
    }

    /**
     * Nothing in this fragment reacts to cancellation; the return buttons notify the activity
     * directly.
     */
    @Override
    public void onUploadCancel() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments are fatal because the user ID and UserInfo come only from the bundle.
        if (getArguments() == null) {
            LogUtil.wtf(TAG, "You should at least set RequiredSDKParameters");
            throw new IllegalArgumentException("You should at least set RequiredSDKParameters");
        }

        UserInfo userInfo = UserInfo.fromString(getArguments().getString(UserInfo.BUNDLE_KEY));
        String userId = userInfo.getUserId();
        try {
            // The activity is the outer result listener; if it does not implement
            // OnUploadResultListener the cast fails and is rethrown with a clearer message.
            OnUploadResultListener onUploadResultListener = (OnUploadResultListener) getActivity();
            // This fragment serves as both the manager's fragment and its capture listener, and
            // the manager's onPostExecute also casts it to OnUploadResultListener.
            uploadManager = new DatabaseImageUploadManager(getFragment(), userId, onUploadResultListener, getFragment());
            uploadManager.setUserInfo(userInfo);
        } catch (ClassCastException e) {
            LogUtil.e(TAG, "failed to create new DatabaseImageUploadManager, Exception: " + e);
            throw new ClassCastException(getActivity().toString() + " must implement OnUploadResultListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String packageName = getActivity().getPackageName();

        // Every resource here is resolved by name at runtime in the host package, so these names
        // must match the inflated layout.
        int layoutId = ResourceGetter.getResourceIdByName(packageName, "layout", "yitu_database_image_leiizhengjianzhao");

        rootView = inflater.inflate(layoutId, container, false);

        int cameraRootViewId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_cameraPreviewView");
        cameraRootView = (CameraRootView) rootView.findViewById(cameraRootViewId);

        //拍照按钮
        int buttonId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_takePictureButton");
        ImageButton imageButton = (ImageButton) rootView.findViewById(buttonId);
        imageButton.setOnClickListener(takePictureClickListener);

        //取景框及图像预览
        int idcardPreviewImageViewId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_idcardPreviewImageView");
        idCardPreview = (ImageView) rootView.findViewById(idcardPreviewImageViewId);

        //两层页面的布局
        int captureLayoutId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_captureLayout");
        captureLayout = (RelativeLayout) rootView.findViewById(captureLayoutId);

        int idCardCameraLayoutId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_idcardImagePreviewLayout");
        idCardImageLayout = (RelativeLayout) rootView.findViewById(idCardCameraLayoutId);

        int semiIDCardHintLayoutId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_captureSemiIDCardHintLayout");
        semiIDCardHintLayout = (RelativeLayout) rootView.findViewById(semiIDCardHintLayoutId);

        // upload result
        int fileUploadProgressBarId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_fileUploadProgressBar");
        // Relies on onCreate having already created uploadManager.
        uploadManager.setUploadProgressView((ProgressBar) rootView.findViewById(fileUploadProgressBarId));

        // Runs after rootView is assigned because initCamera looks up the preview view inside it.
        initCamera();

        //这里绑定关闭和重新上传按钮的点击事件
        int reUploadButtonId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_reUploadButton1");
        Button reUploadButton = (Button) rootView.findViewById(reUploadButtonId);

        int returnButtonId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_returnMainPage1");
        Button returnButton = (Button) rootView.findViewById(returnButtonId);

        reUploadButton.setOnClickListener(retryClickListener);
        returnButton.setOnClickListener(returnClickListener);
        
        int reUploadButtonId2 = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_reUploadButton2");
        Button reUploadButton2 = (Button) rootView.findViewById(reUploadButtonId2);

        int returnButtonId2 = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_returnMainPage2");
        Button returnButton2 = (Button) rootView.findViewById(returnButtonId2);

        reUploadButton2.setOnClickListener(retryClickListener);
        returnButton2.setOnClickListener(returnClickListener);
        
        // 上传成功页面的返回按钮
        int returnButtonIdOK = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_returnMainPageOK");
        Button returnButtonOK = (Button) rootView.findViewById(returnButtonIdOK);
        returnButtonOK.setOnClickListener(returnClickListener);

        // The screen starts on the capture page with the progress panel showing.
        showCapturePage();
        showUploadResult(0);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Switches to the capture page, tells the manager type 3 so its upload task crops to the face
     * area, then resizes the preview.
     */
    public void startCaptureSemiIDCard() {
        showCapturePage();
        imageType = 3;
        uploadManager.setDatabaseImageType(imageType);
        adjustPreviewSize();
    }

    @Override
    public void onPause() {
        super.onPause();
        photoModule.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pausing first means each resume goes through a full pause and resume of PhotoModule.
        photoModule.onPause();
        photoModule.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are forwarded to PhotoModule, which initCamera created during
        // onCreateView.
        photoModule.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        photoModule.onStop();
    }
}
