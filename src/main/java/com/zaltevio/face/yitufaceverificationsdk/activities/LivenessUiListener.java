/*
 * Callbacks that a liveness-detection flow invokes on its UI. They cover ready and wait
 * notifications, per-action progress and countdowns, audio and sample-video playback chosen by
 * action type, moving to the next action, and handing over captured frames and the final
 * verification result.
 */
package com.zaltevio.face.yitufaceverificationsdk.activities;

import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.yitufaceverificationsdk.backend.FacePairVerifierClientIf;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.util.List;

public interface LivenessUiListener {
    /**
     * Reported through updateProgress to show how the current action ended or that it is still in
     * progress.
     */
    enum ProgressState {
        PROGRESS_NOT_REACH,
        PROGRESS_FAILED,
        PROGRESS_PASS,
        PROGRESS_TIME_OUT,
    }

    void updateReadyNotification(boolean isError);
    void popWaitToast(long timeout, String notification);
    void withDrawToast();
    void updateProgress(int timeout, ProgressState state);
    void updateTimeOut(long timeout);
    void playAudio(int id);
    void readyVideo(int actionType);
    void playSampleVideo(int actionType);
    void stopSampleVideo();
    void updateUI(int actionType, String topNotification, String bottomWord);
    void nextAction(int currentActionIndex, long timeout);
    /**
     * Passes the captured frames together with the session id they belong to, ahead of the final
     * result.
     */
    void onPairVerificationImg(List<DetectionFrame> images, String sessionId);
    void onFacialVerificationFinish(int resultCode, float similarity, String errorMessage,
                                    List<ActionResult> results, UserInfo userInfo,
                                    FacePairVerifierClientIf facePairVerifierClient);
}
