/*
 * Owns one verification controller for an activity. init() assembles image-processing parameters,
 * a predefined detector config and the shared AccessInfo, then creates a LivenessController with a
 * main-thread Handler. destroy() uninitializes the controller and drops it.
 */
package app.camera;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.oliveapp.face.livenessdetectionviewsdk.event_interface.ViewUpdateEventHandlerIf;
import com.oliveapp.face.livenessdetectionviewsdk.verification_controller.VerificationController;
import com.oliveapp.face.livenessdetectorsdk.datatype.AccessInfo;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.ImageProcessParameter;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectorConfig;

/**
 * 验证管理
 */

public class VerificationManager {

    public VerificationController controller;
    public Activity activity;
    public ViewUpdateEventHandlerIf eventHandler;

    public VerificationManager(Activity activity) {
        this.activity = activity;
    }

    public void destroy(){
        if (controller != null) {
            try {
                controller.uninit();
            } catch (Exception ignored) {
            }
            // The field is cleared even when uninit throws, so a second destroy() does nothing.
            controller = null;
        }
    }

    public void init(ViewUpdateEventHandlerIf viewUpdateEventHandler){
        eventHandler = viewUpdateEventHandler;
        ImageProcessParameter imageParams = new ImageProcessParameter(
                false, 1.0f, 0.0f, 90);
        LivenessDetectorConfig livenessConfig = new LivenessDetectorConfig();
        livenessConfig.usePredefinedConfig(0);
        try {
            // A checked validation failure is rethrown unchecked, so init stops before any
            // controller is created.
            livenessConfig.validate();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        AccessInfo accessInfo = AccessInfo.getInstance();
        controller=new LivenessController(accessInfo, viewUpdateEventHandler,
                imageParams, livenessConfig, activity, new Handler(Looper.getMainLooper()));
    }
}
