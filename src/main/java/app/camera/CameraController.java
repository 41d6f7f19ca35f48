/*
 * Drives the device camera through PhotoModule. start() puts front-camera extras on the activity's
 * intent, then builds and starts the module on the given view, and opens a HandlerThread with a
 * Handler on its looper. resume, pause and stop only forward to the module, so before start they
 * do nothing. release() tears down the module, the static context, the handler and the thread, and
 * drops the activity, so an instance cannot be started again.
 */
package app.camera;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.oliveapp.camerasdk.PhotoModule;
import com.oliveapp.camerasdk.utils.CameraUtil;

/**
 * 摄像机控制
 */

public class CameraController{
    public Activity activity;
    public PhotoModule photoModule;
    public Handler handler;
    public HandlerThread handlerThread;
    public CameraController(Activity activity) {
        this.activity = activity;
    }
    public void resume(){
        if(photoModule!=null){
            photoModule.onResume();
        }
    }
    public void start(View surfaceView){
        //如果激活了前置摄像头，添加参数
        int numCameras = android.hardware.Camera.getNumberOfCameras();
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        // Each front-facing camera overwrites the same extras, so with two front cameras the
        // higher index is the one left on the intent.
        for (int i = 0; i < numCameras; i++) {
            android.hardware.Camera.getCameraInfo(i, info);
            if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                activity.getIntent().putExtra("android.intent.extras.CAMERA_FACING", i);
                activity.getIntent().putExtra("max-preview-width", 961);
                activity.getIntent().putExtra("target-preview-ratio", 4.0f / 3.0f);
            }
        }
        //初始化摄像机
        photoModule= new PhotoModule();
        photoModule.init(activity, surfaceView);
        photoModule.setPlaneMode(false,false);
        //启动摄像机
        photoModule.onStart();

        handlerThread = new HandlerThread("camera_module");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }
    public void pause(){
        if(photoModule!=null) photoModule.onPause();
    }
    public void stop(){
        if(photoModule!=null) photoModule.onStop();
    }

    public void release() {
        if (photoModule != null) {
            photoModule.onDestory();
            photoModule = null;
        }
        CameraUtil.sContext = null;//清除CameraUtil的静态引用
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        // With activity now null, a later start() would fail, so create a new controller instead.
        activity=null;
    }
}
