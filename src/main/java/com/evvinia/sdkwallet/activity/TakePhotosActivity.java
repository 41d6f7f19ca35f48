/*
 * Runs a fixed-landscape custom camera screen that previews on a SurfaceView, captures a photo,
 * shrinks and rotates it in the background, saves it to a file and returns the file path to the
 * caller as the activity result. init chooses a camera id and registers the surface callback.
 * surfaceCreated opens, configures and starts that camera, while surfaceDestroyed and onDestroy
 * release it. The capture button starts autofocus, and onPictureTaken in pictureCallback launches
 * PictureProcessTask, which fills the static capturedBitmap and facePath and then swaps the
 * buttons to retake and confirm. The orientation listener keeps the camera's photo rotation in
 * step with the device while the preview runs.
 */
package com.evvinia.sdkwallet.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import sdk.wallet.core.listener.AutoFocusListener;
import app.util.AppUtils;
import app.gateway.FileUploader;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class TakePhotosActivity extends BaseActivity2 implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {

    /**
     * 为 true 时优先使用后置摄像头，并隐藏提示文字
     */
    public static Boolean isBackSide = false;
    public String tag = TakePhotosActivity.class.getSimpleName();
    /**
     * 当前使用的摄像头
     */
    public int cameraId = -1;
    /**
     * Both stay -1 when the device has no camera facing that way, which the switch branches check
     * before opening one.
     */
    public int frontCameraId = -1;
    public int backCameraId = -1;
    /**
     * 后退按钮
     */
    public ImageView backButton = null;
    /**
     * 拍照
     */
    public ImageView takePhotoButton = null;
    /**
     * 重新拍照
     */
    public ImageView retakeButton = null;
    /**
     * 确认按钮
     */
    public ImageView commitButton = null;
    /**
     * 提示识别相关
     */
    public ImageView hintText1View = null;
    public ImageView hintText2View = null;
    /**
     * 闪光灯
     **/
    public CheckBox flashCheckBox = null;
    /**
     * 自定义相机预览
     **/
    public SurfaceView previewSurface;

    public Camera camera;
    public OrientationListener orientationListener = null;
    public ImageView switchCameraButton;
    /**
     * Written on the background thread by PictureProcessTask. It is null until a photo is saved or
     * when saving failed, and it is returned as the "faceImgPath" extra.
     */
    public String facePath = null;
    /**
     * Static, so the last processed photo outlives this activity instance.
     */
    public static Bitmap capturedBitmap = null;

    @Override
    public void setLayout() {
        // The screen is locked to landscape, matching the display orientation of 0 set in
        // configureCamera.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_take_photos);
    }

    @Override
    public void init() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        takePhotoButton = (ImageView) findViewById(R.id.iv_take_photos);
        retakeButton = (ImageView) findViewById(R.id.iv_re_take_photos);
        commitButton = (ImageView) findViewById(R.id.iv_commit);
        hintText1View = (ImageView) findViewById(R.id.iv_hint_text_01);
        hintText2View = (ImageView) findViewById(R.id.iv_hint_text_02);
        if (isBackSide) {
            hintText1View.setVisibility(View.INVISIBLE);
            hintText2View.setVisibility(View.INVISIBLE);
        }
        flashCheckBox = (CheckBox) findViewById(R.id.cb_flash_light);
        previewSurface = (SurfaceView) findViewById(R.id.sv_take_photos);
        switchCameraButton = (ImageView) findViewById(R.id.iv_change_camera);
        backButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        flashCheckBox.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);

        // 初始化相机相关
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        // With zero or one camera there is nothing to switch to.
        if (numCameras <= 1) {
            switchCameraButton.setVisibility(View.GONE);
        }
        // The last camera of the preferred facing wins, and other facings are skipped. Example:
        // camera 0 back and camera 1 front with isBackSide false, so 0 hits continue and 1 falls
        // through, giving cameraId 1.
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
                if (isBackSide) {
                    continue;
                }
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
                if (!isBackSide) {
                    continue;
                }
            } else {
                continue;
            }
            cameraId = i;
        }
        // Falls back to the back camera when no front camera exists. If neither exists, cameraId
        // stays -1.
        if (cameraId == -1 && backCameraId != -1) {
            cameraId = backCameraId;
        }
        // The camera is opened and released by the surface callbacks, not here.
        previewSurface.getHolder().addCallback(this);
        orientationListener = new OrientationListener(this);
        // Older platform versions need this surface type for camera preview; newer ones ignore it.
        previewSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // 返回事件
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_take_photos) {// 拍摄按钮
            // Expects an open camera, which holds between surfaceCreated and surfaceDestroyed.
            camera.autoFocus(new AutoFocusListener(this));
        } else if (id == R.id.iv_re_take_photos) {// 重新拍摄
            // Restarts the preview that PictureProcessTask stopped and restores the capture
            // button.
            commitButton.setVisibility(View.GONE);
            takePhotoButton.setVisibility(View.VISIBLE);
            retakeButton.setVisibility(View.GONE);
            camera.startPreview();
        } else if (id == R.id.cb_flash_light) {// 开启闪光灯
            boolean check = flashCheckBox.isChecked();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Torch goes on only when the box is checked and torch is not already on; every other
            // case turns flash off. Example: checked with flash off gives torch, and unchecked
            // gives off.
            if (!Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode()) && check) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            camera.setParameters(parameters);

        } else if (id == R.id.iv_commit) {// 确认

            // The path may be null if saving failed; the caller reads it from the "faceImgPath"
            // extra.
            Intent intent = new Intent(TakePhotosActivity.this, IDOCRCollectActivity.class);

            intent.putExtra("faceImgPath", facePath);
            setResult(RESULT_OK, intent);

            finish();
        } else if (id == R.id.iv_change_camera) {
            // 切换前后摄像头
            if (cameraId == frontCameraId && backCameraId != -1) { // 开启后摄像头
                // The current camera is released before the other is opened, and cameraId is
                // updated only after the new preview starts. The back camera enables the flash
                // box; the front one disables and unchecks it.
                camera.stopPreview();
                camera.release();
                camera = null;
                camera = Camera.open(backCameraId);
                configureCamera(previewSurface.getWidth(), previewSurface.getHeight());
                flashCheckBox.setEnabled(true);
                try {
                    camera.setPreviewDisplay(previewSurface.getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
                cameraId = backCameraId;
            } else if (cameraId == backCameraId && frontCameraId != -1) {
                camera.stopPreview();
                camera.release();
                camera = null;
                camera = Camera.open(frontCameraId);
                configureCamera(previewSurface.getWidth(), previewSurface.getHeight());
                flashCheckBox.setEnabled(false);
                flashCheckBox.setChecked(false);
                try {
                    camera.setPreviewDisplay(previewSurface.getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
                cameraId = frontCameraId;
            }
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens only once and only when init found a camera.
        if (camera == null && cameraId != -1) {
            camera = Camera.open(cameraId);
            configureCamera(previewSurface.getWidth(), previewSurface.getHeight());
            // A null or empty flash mode means the camera offers no flash, so the checkbox is
            // disabled.
            if (camera.getParameters().getFlashMode() == null || "".equals(camera.getParameters().getFlashMode())) {
                flashCheckBox.setEnabled(false);
            } else {
                flashCheckBox.setEnabled(true);
            }
            try {
                camera.setPreviewDisplay(previewSurface.getHolder());
                Camera.Parameters mParm = camera.getParameters();
                mParm.setPreviewSize(previewSurface.getWidth(), previewSurface.getHeight());
                camera.startPreview();
                // Orientation updates start only once preview runs, and surfaceDestroyed disables
                // them again.
                orientationListener.enable();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera whenever the surface goes away; surfaceCreated reopens it when the
        // surface returns.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            orientationListener.disable();
        }
    }

    /**
     * 相机拍照类
     */
    public class PictureProcessTask extends AsyncTask<String, Void, String> {

        /**
         * JPEG bytes delivered by the camera callback.
         */
        public byte[] photoData = null;

        public PictureProcessTask(byte[] data) {
            this.photoData = data;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
            // Runs on the UI thread, so the last frame stays frozen on screen while the photo is
            // processed.
            camera.stopPreview();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissLoadingDialog();
            // Shows confirm and retake even when saving failed and facePath is null.
            commitButton.setVisibility(View.VISIBLE);
            takePhotoButton.setVisibility(View.GONE);
            retakeButton.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            // Front and back photos are turned in opposite directions to go from the landscape
            // capture to portrait. rotateBitmap swaps width and height to fit.
            if (cameraId == frontCameraId) {
                capturedBitmap = rotateBitmap(compressBitmap(
                        BitmapFactory.decodeByteArray(photoData, 0, photoData.length)), -90);
            } else {
                capturedBitmap = rotateBitmap(compressBitmap(
                        BitmapFactory.decodeByteArray(photoData, 0, photoData.length)), 90);
            }

            try {
                // An IOException leaves facePath null, so confirming then returns a null path.
                facePath = FileUploader.saveBitmapToFile(capturedBitmap);
            } catch (IOException e) {
                facePath = null;
                Log.e(tag, e.toString());
            }
            return null;
        }
    }

    /**
     * 拍照回调
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Moves to the UI thread before starting the AsyncTask.
            runOnUiThread(new Runnable() {
                public void run() {
                    new PictureProcessTask(data).execute("");
                }
            });
        }
    };
    public Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };


    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * 根据设备方向设置照片的旋转角度
     */
    public class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // -1 is the listener's unknown value, reported when the device lies flat.
            if (-1 == orientation) {
                return;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // Rounds to the nearest multiple of 90. Example: 130 gives 175/90 = 1, which is 90,
            // and 316 gives 361/90 = 4, which is 360.
            orientation = (orientation + 45) / 90 * 90;

            int rotaion = 0;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front cameras mirror, so the device angle is subtracted and 360 added to stay
                // non-negative. Example: sensor 270 with device 90 gives 180.
                rotaion = (info.orientation - orientation + 360) % 360;
            } else {
                // Example: back sensor 90 with device 360 gives 450 % 360 = 90.
                rotaion = (info.orientation + orientation) % 360;
            }
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                // Sets the rotation applied to captured JPEGs; the preview is unaffected.
                params.setRotation(rotaion);
                camera.setParameters(params);
            }

        }
    }

    /**
     * 图片调整
     */
    public final Bitmap rotateBitmap(Bitmap bm, float orientationDegree) {
        // The output canvas has width and height swapped, and the rotated copy is drawn scaled
        // into it. Example: 1600x1200 turned by 90 fills a 1200x1600 bitmap.
        int width = bm.getWidth();
        int height = bm.getHeight();
        Bitmap bmphoto = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmphoto);
        Matrix matrix = new Matrix();
        matrix.postRotate(orientationDegree);
        // 旋转后的位图
        Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, height, width), null);
        return bmphoto;
    }

    /**
     * 初始化一些相关参数,这里是照相宽高的最优解
     */
    public void configureCamera(int w, int h) {
        // Callers run this right after Camera.open, since it reads and writes the open camera's
        // parameters.
        Camera.Parameters mParm = camera.getParameters();
        List<Camera.Size> ppSize = mParm.getSupportedPictureSizes();
        // The surface's width-to-height ratio is the target for both the picture size and the
        // preview size chosen by AppUtils.getOptimalSize.
        float rate = (float) w / h;
        Camera.Size size = AppUtils.getOptimalSize(ppSize, rate);
        List<Camera.Size> psize_ = mParm.getSupportedPreviewSizes();
        Camera.Size preSize = AppUtils.getOptimalSize(psize_, rate);
        if (size != null && preSize != null) {
            mParm.setPictureSize(size.width, size.height);
            mParm.setPreviewSize(preSize.width, preSize.height);
            // Keeps the surface width and sets its height to match the picture ratio. Example:
            // width 1920 with a 1600x1200 picture gives height 1440. If either size is null, the
            // sizes and layout are left as they are.
            previewSurface.setLayoutParams(new FrameLayout.LayoutParams(w, (int) ((float) size.height * (float) w / (float) size.width)));
        }
        mParm.setJpegQuality(100);
        // Continuous picture focus is used only when the camera lists it.
        if (mParm.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            mParm.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.cancelAutoFocus();
        // Matches the locked landscape screen, so the preview needs no turning.
        camera.setDisplayOrientation(0);
        camera.setParameters(mParm);
    }


    /**
     * 装压图片
     */
    public final Bitmap compressBitmap(Bitmap image) {
        // First pass: encodes at quality 100 and re-encodes at 50 when the result is over 1024 KB.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if ((baos.toByteArray().length / 1024) > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // Reads only the dimensions here; no pixels are decoded.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;// 图片的宽度
        int h = newOpts.outHeight;// 图片的高度
        float ww = 800f;// 图片达到的宽度
        float hh = 480f;// 图片达到的高度
        int be = 1;// be=1表示不缩放
        // Example: 3264x2448 is wider than 800, so be = (int) 4.08 = 4. A square image matches
        // neither branch and keeps be 1.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) ((float) newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) ((float) newOpts.outHeight / hh);
        }

        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;// 设置缩放比例
        // A new stream is needed because the bounds decode consumed the first one.
        ByteArrayInputStream isBm2 = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm2, null, newOpts);
        int size = 150;// 这里压缩的字节数
        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos2);
        int options = 100;
        // Integer KB division means anything up to 150 KB plus 1023 bytes passes. Quality drops by
        // 10 on each re-encode, and the first pass repeats quality 100.
        while ((baos2.toByteArray().length / 1024) > size) { // 循环判断如果压缩后图片是否大于150kb,大于继续压缩
            baos2.reset();// 重置baos即让下一次的写入覆盖之前的内容
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos2);
            options -= 10;
        }
        ByteArrayInputStream isBm3 = new ByteArrayInputStream(baos2.toByteArray());
        // The returned bitmap is decoded from the final JPEG, so it carries that compression.
        bitmap = BitmapFactory.decodeStream(isBm3, null, null);
        return bitmap;
    }

    @Override
    public void onDestroy() {
        // Releases the camera if surfaceDestroyed has not already done so.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            previewSurface = null;
        }
        super.onDestroy();
    }

}
