package com.zaltevio.face.yitufaceverificationsdk.handler;

import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.util.List;

/** The host's result handler: the outcome first, then the frames taken in the session. */
public interface LivenessVerificationHandlerIf {
    void onVerificationSuccess(float pairVerificationScore, String scoreExplanation);

    void onVerificationFail(int failReason, float pairVerificationScore, String scoreExplanation);

    void onPairVerificationImg(List<DetectionFrame> images, String recordData, String assertedUserId);
}
