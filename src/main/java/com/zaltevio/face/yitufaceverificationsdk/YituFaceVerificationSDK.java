/*
 * Keeps one liveness-detection fragment per instance, along with a network timeout setting. Each
 * call to getLivenessDetectionFragment destroys the fragment built by the previous call before it
 * builds and stores a new one. As a result the public field refers to at most one live fragment at
 * a time.
 */
package com.zaltevio.face.yitufaceverificationsdk;

import android.app.Activity;

import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.backend.FacePairVerifierClientIf;
import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessDetectionParameter;
import com.zaltevio.face.yitufaceverificationsdk.fragment.LivenessDetectionFragment;
import com.zaltevio.face.yitufaceverificationsdk.handler.LivenessVerificationHandlerIf;

public class YituFaceVerificationSDK {
    public static final String TAG = "YituFaceVerificationSDK";
    public LivenessDetectionFragment livenessDetectionFragment;
    /**
     * Defaults to 10 * 1000 = 10000. SetNetWorkTimeout replaces it only with a value above zero.
     */
    public long networkTimeout = 10 * 1000;

    /**
     * Zero and negative values throw IllegalArgumentException, and the stored value stays as it
     * was.
     */
    public void SetNetWorkTimeout(long timeout) throws IllegalArgumentException {
        if (timeout <= 0) {
            throw new IllegalArgumentException("invalid timeout argument: " + timeout);
        } else {
            this.networkTimeout = timeout;
        }
    }

    public LivenessDetectionFragment getLivenessDetectionFragment(Activity activity, UserInfo userInfo,
                                                                  LivenessDetectionParameter parameter,
                                                                  LivenessVerificationHandlerIf livenessVerificationHandler,
                                                                  FacePairVerifierClientIf pairVerifier,
                                                                  boolean needAudio) throws IllegalArgumentException {
        // This runs before the activity check, so a call that then throws on a null activity has
        // already destroyed the previous fragment.
        if (this.livenessDetectionFragment != null) {
            livenessDetectionFragment.destory();
        }

        if (activity == null) {
            LogUtil.e(TAG, "throw expception");
            throw new IllegalArgumentException("activity is null");
        }

        // The new fragment replaces the stored one, so the next call to this method destroys it in
        // turn.
        this.livenessDetectionFragment = LivenessDetectionFragment.newInstance(activity,
                userInfo, parameter, livenessVerificationHandler, pairVerifier, needAudio);
        return this.livenessDetectionFragment;
    }
}
