/*
 * Holds two liveness-detection thresholds, a minimum pass count and a maximum fail count, which
 * the constructor sets together and the getters read.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection;

public class LivenessDetectionParameter {

    public int mMinPass = 3;
    public int mMaxFail = 0;

    public LivenessDetectionParameter(int minPass, int maxFail) {
        mMinPass = minPass;
        mMaxFail = maxFail;
    }

    public int getMinPass() {
        return mMinPass;
    }

    public int getMaxFail() {
        return mMaxFail;
    }
}
