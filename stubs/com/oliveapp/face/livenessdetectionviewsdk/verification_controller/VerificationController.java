// Stand-in for the OliveApp liveness view SDK's VerificationController: runs a liveness session on
// the preview frames of the activity's camera module (com.oliveapp.camerasdk.PhotoModule), with
// the plain Java engine that also stands in for the face SDK's native one. Actions are drawn at
// random; each passes when the engine sees it done within the config's time. The outcome goes to
// the ViewUpdateEventHandlerIf on the given handler's thread.
package com.oliveapp.face.livenessdetectionviewsdk.verification_controller;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.oliveapp.camerasdk.PhotoModule;
import com.oliveapp.face.livenessdetectionviewsdk.event_interface.ViewUpdateEventHandlerIf;
import com.oliveapp.face.livenessdetectorsdk.datatype.AccessInfo;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.ImageProcessParameter;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectorConfig;
import com.zaltevio.camerasdk.CameraManager;
import com.zaltevio.face.nativecode.facial_action.FaceCropper;
import com.zaltevio.face.nativecode.facial_action.NativeFacialActionVerifier;
import com.zaltevio.face.utilities.configs.ApplicationParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Runs a liveness session on preview frames from the camera module registered for the activity,
 * delivered on its own HandlerThread. The first frame's preview size builds the FaceCropper.
 * Actions are drawn at random without repeats until the candidate list empties. Each action is
 * selected once the engine reports code 1002, passes on 1000, and fails on 1001 or on timeout. The
 * session ends when passes reach minPass or failures exceed maxFail, and events go out through the
 * given Handler. uninit detaches the callback and stops the thread.
 */
public class VerificationController implements CameraManager.CameraPreviewDataCallback {
    private final ViewUpdateEventHandlerIf eventHandler;
    private final ImageProcessParameter imageParameter;
    private final LivenessDetectorConfig config;
    private final Handler uiHandler;
    private final HandlerThread frameThread;
    private final NativeFacialActionVerifier engine = new NativeFacialActionVerifier();
    private final List<Integer> actions = new ArrayList<>(Arrays.asList(ApplicationParameters.ACTION_CANDIDATE_LIST));
    private final Random random = new Random();
    private PhotoModule photoModule;
    private FaceCropper format;
    private volatile boolean finished;
    private int action;
    private int actionIndex = -1;
    private boolean selected;
    private long actionStart;
    private int passed;
    private int failed;
    private byte[] faceImage;

    public VerificationController(AccessInfo accessInfo, ViewUpdateEventHandlerIf viewUpdateEventHandler,
                                  ImageProcessParameter imageProcessParameter, LivenessDetectorConfig livenessDetectorConfig,
                                  Activity activity, Handler handler) {
        this.eventHandler = viewUpdateEventHandler;
        this.imageParameter = imageProcessParameter;
        this.config = livenessDetectorConfig;
        this.uiHandler = handler;
        engine.init();
        frameThread = new HandlerThread("liveness_frames");
        frameThread.start();
        nextAction();
        photoModule = PhotoModule.of(activity);
        if (photoModule != null) {
            photoModule.setPreviewDataCallback(this, new Handler(frameThread.getLooper()));
        }
    }

    public void uninit() {
        finished = true;
        if (photoModule != null) {
            photoModule.setPreviewDataCallback(null, null);
            photoModule = null;
        }
        frameThread.quitSafely();
    }

    @Override
    public void onPreviewFrame(byte[] data, CameraManager.CameraProxy camera, int previewFormat) {
        if (finished) {
            return;
        }
        if (format == null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            format = new FaceCropper(size.width, size.height, ApplicationParameters.FACE_IMAGE_CROP_WIDTH,
                    ApplicationParameters.FACE_IMAGE_CROP_HEIGHT, imageParameter.faceWidthPercent,
                    imageParameter.faceVerticalTopPercent, imageParameter.preRotationDegree, 0, imageParameter.shouldFlip);
        }
        if (System.currentTimeMillis() - actionStart > config.actionTimeoutMillis) {
            failed++;
            if (!ended(ViewUpdateEventHandlerIf.REASON_TIMEOUT)) {
                nextAction();
            }
            return;
        }
        engine.feedFrame(data, format, 0, System.currentTimeMillis());
        int code = engine.getResult().code;
        if (!selected) {
            if (code == 1002) {
                engine.selectAction(action);
                selected = true;
            }
        } else if (code == 1000) {
            passed++;
            if (faceImage == null) {
                faceImage = engine.getFrameData(actionIndex, false);
            }
            if (!ended(ViewUpdateEventHandlerIf.REASON_FAIL)) {
                nextAction();
            }
        } else if (code == 1001) {
            failed++;
            if (!ended(ViewUpdateEventHandlerIf.REASON_FAIL)) {
                nextAction();
            }
        }
    }

    /** Ends the session when enough actions passed or too many failed; true when it did. */
    private boolean ended(int failReason) {
        if (passed >= config.minPass) {
            finished = true;
            final byte[] image = faceImage;
            post(new Runnable() {
                @Override
                public void run() {
                    eventHandler.onLivenessSuccess(image);
                }
            });
            return true;
        }
        if (failed > config.maxFail) {
            finished = true;
            final int reason = failReason;
            post(new Runnable() {
                @Override
                public void run() {
                    eventHandler.onLivenessFail(reason);
                }
            });
            return true;
        }
        return false;
    }

    private void nextAction() {
        if (actions.isEmpty()) {
            actions.addAll(Arrays.asList(ApplicationParameters.ACTION_CANDIDATE_LIST));
        }
        action = actions.remove(random.nextInt(actions.size()));
        actionIndex++;
        selected = false;
        engine.reset();
        actionStart = System.currentTimeMillis();
        final int type = action;
        final int index = actionIndex;
        post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onActionChanged(type, index, config.actionTimeoutMillis);
            }
        });
    }

    private void post(Runnable runnable) {
        if (eventHandler != null) {
            uiHandler.post(runnable);
        }
    }
}
