/*
 * Turns a captured photo into a face image and uploads it. PhotoModule delivers picture bytes to
 * onPictureTaken, which rotates them, shows the result through captureListener and starts an
 * ImageUploadTask. The task crops to the on-screen face frame when databaseImageType is 3,
 * requires exactly one detected face at least 200 pixels wide and high, reads the device's
 * ANDROID_ID and uploads a JPEG. onPostExecute maps the returned Pair to success, refused or fail
 * calls on both the fragment and resultListener. The task reads databaseImageType, userInfo and
 * faceArea from the manager, which the fragment sets through the setters.
 */
package com.zaltevio.face.databaseimagesdk.leizhengjianzhao;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zaltevio.camerasdk.CameraManager;
import com.zaltevio.camerasdk.utils.ExifUtil;
import com.zaltevio.camerasdk.utils.FrameCaptureEventListener;
import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageSDK;
import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageUploaderImpl;
import com.zaltevio.face.utilities.algorithms.DetectedRect;
import com.zaltevio.face.utilities.algorithms.FaceDetectionUtil;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.ImageUtil;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.ResourceGetter;

import java.util.List;

public class DatabaseImageUploadManager  implements Camera.AutoFocusCallback, CameraManager.CameraPictureCallback, FrameCaptureEventListener {
    public static String getLogTag() {
        return logTag;
    }

    public static String logTag = "DBImageUploadManager";

    public Fragment fragment;
    public OnUploadResultListener resultListener;
    public OnCaptureIDCardEventListener captureListener;
    public String userId;

    /**
     * Crop bounds as fractions 0..1 of the image; computed on the first type-3 upload and reused
     * for every later one.
     */
    public RectF faceArea;
    /**
     * Static, so every manager shares it; each ImageUploadTask constructor overwrites it.
     */
    public static int pictureQuality = 100;
    public UserInfo userInfo;
    /**
     * Value 3 crops uploads to faceArea; 2 adds an extra -90 degrees when rotating; other values
     * do neither.
     */
    public int databaseImageType;
    public ProgressBar uploadProgressBar;

    public byte[] imageBytes;
    /**
     * Holds only the most recently started task, so cancelUploadTask reaches only that one.
     */
    public ImageUploadTask uploadTask;
    /**
     * Enlarges the face frame by 20% in both directions before it becomes faceArea.
     */
    public float layoutScale = 1.2f;

    public static int setPictureQuality(int pictureQuality) {
        DatabaseImageUploadManager.pictureQuality = pictureQuality;
        return pictureQuality;
    }


    /**
     * Derives faceArea from the face skeleton view relative to the preview view, both found in the
     * activity by resource name, so it needs laid-out views and an attached fragment. Horizontally
     * the area is always centred; vertically it is centred on the skeleton's middle.
     */
    private RectF calculateFaceArea() {

        RectF faceArea = new RectF();
        String packageName = fragment.getActivity().getPackageName();
        int skeletonId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_faceSkeletonImageLayout");
        View faceSkeletonView = fragment.getActivity().findViewById(skeletonId);
        int previewViewId = ResourceGetter.getResourceIdByName(packageName, "id", "yitu_face_cameraPreviewView");
        View previewView = fragment.getActivity().findViewById(previewViewId);


        // For a 500-wide skeleton in a 1000-wide preview the width fraction is 0.5 * 1.2 = 0.6,
        // giving left 0.2 and right 0.8; a 400-high skeleton at top 600 in a 1600-high preview
        // gives height 0.3 around centre 0.5, so top 0.35 and bottom 0.65.
        Float faceLayoutWidthPercentage = (float)faceSkeletonView.getWidth() / (float)previewView.getWidth() * layoutScale;

        Float faceLayoutHeightPercentage = (float)faceSkeletonView.getHeight() / (float)previewView.getHeight() * layoutScale;

        Float faceLayoutVerticalPercentage = ((float)(faceSkeletonView.getTop() + faceSkeletonView.getHeight()/2))
                / (float)previewView.getHeight();

        // Clamping keeps the area inside the image when the scaled frame is larger than the
        // preview.
        faceArea.left = Math.max((1 - faceLayoutWidthPercentage) / 2, 0f);
        faceArea.right = Math.min((1 + faceLayoutWidthPercentage) / 2, 1f);

        faceArea.top = Math.max(faceLayoutVerticalPercentage - faceLayoutHeightPercentage / 2, 0f);
        faceArea.bottom = Math.min(faceLayoutVerticalPercentage + faceLayoutHeightPercentage / 2, 1f);


        Rect drawingRect = new Rect();
        faceSkeletonView.getDrawingRect(drawingRect);
        Log.i(DatabaseImageUploadManager.getLogTag(), "skeleton layout size: " + drawingRect);

        previewView.getDrawingRect(drawingRect);
        Log.i(DatabaseImageUploadManager.getLogTag(), "preview view size: " + drawingRect);

        Log.i(DatabaseImageUploadManager.getLogTag(), "face area ratio percent: " + faceArea);
        return faceArea;
    }



    public DatabaseImageUploadManager(Fragment fragment,
                                      String userId,
                                      OnUploadResultListener resultListener,
                                      OnCaptureIDCardEventListener captureListener) {
        this.fragment = fragment;
        this.resultListener = resultListener;
        this.captureListener = captureListener;
        this.userId = userId;
    }

    /**
     * Returns whether a task existed, not whether it was still running; cancel(true) may interrupt
     * its worker thread.
     */
    public boolean cancelUploadTask() {
        if (uploadTask != null) {
            uploadTask.cancel(true);
            return true;
        }
        return false;
    }

    /**
     * Only logs; the focus result has no effect on capture.
     */
    @Override
    public void onAutoFocus(final boolean success, final Camera camera) {

        Log.i(DatabaseImageUploadManager.getLogTag(), "onAutoFocus..." + success);
        Log.i(DatabaseImageUploadManager.getLogTag(), "onAutoFocus done");
    }

    @Override
    public boolean handleImageCallback(final Bitmap bitmap, ImageView imageView, ImageView surface) {
        Log.i(DatabaseImageUploadManager.getLogTag(), "in handleImageCallback()...");
        return true;
    }

    @Override
    public boolean handleImageCallback(final byte[] data, final CameraManager.CameraProxy camera, ImageView imageView, ImageView surface) {
        Log.i(DatabaseImageUploadManager.getLogTag(), "in handleImageCallback(final byte[] data,...)...");
        return true;
    }



    /**
     * data 为原始图像数据，按其中 exif 的方向和图片类型旋转图像后交给上传任务
     */
    @Override
    public void onPictureTaken(final byte[] data, CameraManager.CameraProxy cameraProxy) {
        LogUtil.i(getLogTag(), "onPictureTaken...");

        int rotateAngle = 0;
        float rotateAngle_adj = 0f;

        //根据图片类型的不同，更改调整角度
        if (databaseImageType == 2) {
            rotateAngle_adj = -90f;
        }

        //数据进行预处理
        rotateAngle = ExifUtil.getOrientation(ExifUtil.getExif(data));
        // The +720 keeps the dividend non-negative for angles below 360, so % yields 0..359; e.g.
        // type 3 with EXIF 90 gives (0 - 90 - 90 + 720) % 360 = 180.
        float rotation = (rotateAngle_adj - 90 - rotateAngle + 720) % 360;
        Bitmap bitmap = ImageUtil.getRotateBitmap(ImageUtil.convertByteArrayToBitmap(data, cameraProxy.getCamera()), rotation);
        // The full rotated image is shown first; the task later reports the cropped one through
        // the same listener.
        captureListener.onCaptured(bitmap);

        uploadTask = new ImageUploadTask(bitmap, pictureQuality);


        // From Honeycomb on, the thread pool is requested explicitly, so separate uploads may run
        // in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            uploadTask.execute();
        }

        LogUtil.i(getLogTag(), "onPictureTaken done");
    }


    /**
     * Runs crop, face checks and upload off the main thread and returns Pair<Boolean,String>: true
     * for result code 0, false for a rejected image or nonzero code, null when the upload throws.
     */
    public class ImageUploadTask extends AsyncTask<Void, Integer, Object> {
        public Bitmap sourceBitmap;
        @Override
        public Object doInBackground(Void... params) {

            Log.i(DatabaseImageUploadManager.getLogTag(), "crop image to display area");
            Rect cropRect = new Rect();

            Bitmap cropImage = null;
            if (databaseImageType == 3) {

                // Computes faceArea lazily; without an activity the views cannot be read, so it
                // returns false with an empty message, which onPostExecute treats as refused.
                if (faceArea == null) {
                    if (fragment.getActivity() == null) {
                        return new Pair<Boolean, String>(false, "");
                    }
                    faceArea = calculateFaceArea();
                }
                //crop_image
                cropRect.left = (int) (sourceBitmap.getWidth() * faceArea.left);
                // E.g. a 1080x1920 image with faceArea left 0.2 and width 0.6 gets left 216 and
                // width 648.
                cropRect.top = (int) (sourceBitmap.getHeight() * faceArea.top);


                float cropWidth = sourceBitmap.getWidth() * faceArea.width();
                float cropHeight = sourceBitmap.getHeight() * faceArea.height();

                // force even width height
                cropRect.right = ((int)cropWidth)/2*2 + cropRect.left;
                cropRect.bottom = ((int)cropHeight)/2*2 + cropRect.top;
                cropImage = Bitmap.createBitmap(sourceBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            } else {
                cropImage = sourceBitmap;

                cropRect = new Rect(0, 0, cropImage.getWidth(), cropImage.getHeight());
            }

            // Drops the task's reference to the uncropped bitmap once the crop exists.
            sourceBitmap = null;

            Log.i(DatabaseImageUploadManager.getLogTag(), "display image crop rect: " + cropRect);

            // Called on the worker thread, so the listener must move UI work to the main thread
            // itself.
            captureListener.onCaptured(cropImage);

            Log.i(DatabaseImageUploadManager.getLogTag(), "TODO: illumination test");


            Log.i(DatabaseImageUploadManager.getLogTag(), "detect face on display image...");

            List<DetectedRect> detectedRects = FaceDetectionUtil.DetectAndroid(cropImage);
            Log.i(DatabaseImageUploadManager.getLogTag(), "detect face on display image...find " + detectedRects.size() + " faces");
            // Exactly one face is required; more or none ends the task with a failure message.
            if (detectedRects.size() > 1) {
                return new Pair<>(false, "\u4e0a\u4f20\u56fe\u50cf\u4e2d\u6709\u591a\u5f20\u4eba\u8138");
            }

            if (detectedRects.size() == 0) {
                return new Pair<>(false, "\u4e0a\u4f20\u56fe\u50cf\u4e2d\u6ca1\u6709\u68c0\u6d4b\u5230\u4eba\u8138");
            }
            DetectedRect detectedRect = detectedRects.get(0);
            Log.i(DatabaseImageUploadManager.getLogTag(),"detect face on display image...face size: "+detectedRect.rect+", score: "+detectedRect.score);

            //人脸的宽和高都不能小于200
            if ((detectedRect.rect.width() < 200) || (detectedRect.rect.height()<200)) {
                return new Pair<>(false, "\u4e0a\u4f20\u56fe\u50cf\u4e2d\u7684\u4eba\u8138\u592a\u5c0f");
            }

            Log.i(DatabaseImageUploadManager.getLogTag(), "find a suitable face, uploading...");

            // The activity is checked again because the fragment may have detached during
            // detection.
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return new Pair<Boolean, String>(false, "");
            }
            String deviceId = Settings.Secure.getString(activity.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // upload_image
            int resultCode = 0;
            String resultMessage = "";
            try {
                DatabaseImageUploaderImpl databaseImageUploader = new DatabaseImageUploaderImpl(deviceId);
                // Encodes the crop as JPEG at
                // ApplicationParameters.USER_REGISTRATION_UPLOAD_IMAGE_QUALITY; a result code of 0
                // counts as accepted.
                resultCode = databaseImageUploader.UploadUserImage(userInfo, DatabaseImageSDK.DATABASE_IMAGE_TYPE, ImageUtil.convertBitmapToJPEGByteArray(cropImage, ApplicationParameters.USER_REGISTRATION_UPLOAD_IMAGE_QUALITY));
                resultMessage = "\u4e0a\u4f20\u6210\u529f";
            } catch (Exception e) {
                resultMessage = e.toString();
                // Any exception becomes a null first value, which onPostExecute reports as a
                // failure rather than a refusal.
                return new Pair<Boolean, String>(null, resultMessage);
            }

            return new Pair<Boolean, String>(resultCode == 0, resultMessage);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            //这里传递计算出的当前 总上传比例的值
            if (uploadProgressBar != null) {
                // Reads index 2, so each progress update must carry at least three values.
                uploadProgressBar.setProgress(values[2]);
            }
        }

        @Override
        public void onPostExecute(Object result) {

            // The cast relies on doInBackground returning a Pair<Boolean,String> on every path.
            final Pair<Boolean, String> uploadResult = (Pair<Boolean, String>) result;
            Boolean false_return_code = uploadResult.first;
            String returnMessage = uploadResult.second;
            Log.i(getLogTag(), "database image upload message: " + returnMessage);
            // Null means the upload failed. When the fragment is detached, only the log line runs.
            if (false_return_code == null) {
                if(fragment.isAdded()) {
                    // The fragment must implement OnUploadResultListener for this cast; it is
                    // notified before the outer listener.
                    OnUploadResultListener onResultListener = (OnUploadResultListener) fragment;
                    onResultListener.onUploadFail();
                    resultListener.onUploadFail();
                }
                return;
            } else {
                // A false first value, including the early returns for a missing activity and for
                // a bad face count or size, is reported as refused.
                if (false_return_code == true) {
                    if(fragment.isAdded()) {
                        OnUploadResultListener onResultListener = (OnUploadResultListener) fragment;
                        onResultListener.onUploadSuccess();
                        resultListener.onUploadSuccess();
                    }
                    Log.i(getLogTag(), "upload database image success");
                } else {
                    if(fragment.isAdded()) {
                        OnUploadResultListener onResultListener = (OnUploadResultListener) fragment;
                        onResultListener.onUploadRefused();
                        resultListener.onUploadRefused();
                    }
                    Log.i(getLogTag(), "upload database image failed");
                }
                return;
            }
        }

        public ImageUploadTask(Bitmap cameraCaptureImage, int pictureQuality_) {
            sourceBitmap = cameraCaptureImage;
            setPictureQuality(pictureQuality_);
        }
    }




    /**
     * Read by onPictureTaken for rotation and later by the running task for cropping, so a change
     * between the two affects only the crop.
     */
    public void setDatabaseImageType(int databaseImageType) {
        this.databaseImageType = databaseImageType;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUploadProgressView(ProgressBar uploadProgressBar) {
        this.uploadProgressBar = uploadProgressBar;
    }

    /**
     * onCaptured may arrive on a background thread, since ImageUploadTask calls it from
     * doInBackground.
     */
    public interface OnCaptureIDCardEventListener {
        void onCaptured(final Bitmap bitmap);
    }
}
