/*
 * Subclass of VerificationController for liveness checks that adds no behavior of its own and only
 * forwards its arguments; VerificationManager.init builds it with a validated detector config and
 * a main-looper Handler.
 */
package app.camera;

import android.app.Activity;
import android.os.Handler;

import com.oliveapp.face.livenessdetectionviewsdk.event_interface.ViewUpdateEventHandlerIf;
import com.oliveapp.face.livenessdetectionviewsdk.verification_controller.VerificationController;
import com.oliveapp.face.livenessdetectorsdk.datatype.AccessInfo;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.ImageProcessParameter;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectorConfig;

/**
 * 活体验证控制器
 */

@SuppressWarnings("unused")
public class LivenessController extends VerificationController {

    public LivenessController(AccessInfo accessInfo,
                              ViewUpdateEventHandlerIf viewUpdateEventHandler,
                              ImageProcessParameter imageProcessParameter,
                              LivenessDetectorConfig livenessDetectorConfig,
                              Activity activity, Handler handler) {
        // All six arguments pass through unchanged, so their rules are those of the superclass
        // constructor.
        super(accessInfo, viewUpdateEventHandler, imageProcessParameter, livenessDetectorConfig, activity, handler);
    }
}
