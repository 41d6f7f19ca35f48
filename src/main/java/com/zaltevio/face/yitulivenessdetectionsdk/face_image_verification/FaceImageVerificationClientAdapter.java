/*
 * Adapts a FaceImageVerificationClientIf to the FacePairVerifierClientIf interface used by the
 * verification flow. Calls are expected in the order initClient, startSession, pairVerify, then
 * endPairVerificationSession, which fetches the result that the getters read. Client exceptions
 * are not rethrown; they are recorded in mVerificationState, which getPairVerificationStatus
 * returns.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.backend.FacePairVerifierClientIf;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;
import com.zaltevio.face.yitufaceverificationsdk.datatype.PairVerificationConfig;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class FaceImageVerificationClientAdapter implements FacePairVerifierClientIf {
    public static final String TAG = "FaceImageVerificationClientAdapter";

    public FaceImageVerificationClientIf mFaceImageVerificationClient;
    /**
     * Stays 0 until a client call fails; an IOException sets 3 and a JSONException sets 2, and
     * nothing here sets it back to 0.
     */
    public int mVerificationState = 0;
    public FaceImageVerificationResult mFaceImageVerificationResult;

    public FaceImageVerificationClientAdapter(FaceImageVerificationClientIf faceImageVerificationClient) {
        mFaceImageVerificationClient = faceImageVerificationClient;
    }

    @Override
    public void initClient(String verificationUrl, String appId, String appKey, AccessInfo accessInfo) {
        mFaceImageVerificationClient.initClient(verificationUrl, appId, appKey, accessInfo);
    }

    @Override
    public void startSession(String verificationUrl, String appId, String appKey, PairVerificationConfig config) {
        // Only the pair-verification count from config is sent on; the appId and appKey arguments
        // are not passed.
        int actionCount = config.getPairVerificationNum();

        FaceImageVerificationParameter parameter = new FaceImageVerificationParameter(actionCount);
        try {
            mFaceImageVerificationClient.startSession(verificationUrl, parameter);
        } catch (IOException e) {
            mVerificationState = 3;
        } catch (JSONException e) {
            mVerificationState = 2;
        }
    }

    @Override
    public String getSessionId() {
        return mFaceImageVerificationClient.getSessionId();
    }

    @Override
    public void pairVerify(String verificationUrl, String appId, String appKey, List<DetectionFrame> frames, String from) {
        try {
            // Frames go to the session id that the client holds from startSession.
            mFaceImageVerificationClient.sendImageToVerify(getSessionId(), frames);
        } catch (IOException e) {
            LogUtil.e(TAG, "sendImageToVerify: ", e);
            mVerificationState = 3;
        } catch (JSONException e) {
            LogUtil.e(TAG, "sendImageToVerify: ", e);
            mVerificationState = 2;
        }
    }

    @Override
    public boolean isEndofPairVerification() {
        // Always returns false.
        return false;
    }

    @Override
    public int getPairVerificationResult() {
        // Before endPairVerificationSession stores a result, this returns -1 and the similarity
        // getter returns 0.0.
        return mFaceImageVerificationResult != null ? mFaceImageVerificationResult.result : -1;
    }

    @Override
    public float getPairVerificationSimilarity() {
        return mFaceImageVerificationResult != null ? mFaceImageVerificationResult.similarity: 0.0f;
    }

    @Override
    public int getPairVerificationStatus() {
        return mVerificationState;
    }

    @Override
    public void endPairVerificationSession(int closeSessionMode) {
        try {
            // The result is fetched only here; if the fetch fails, the previous result is kept and
            // the error code is set.
            mFaceImageVerificationResult = mFaceImageVerificationClient.getVerificationResult();
        } catch (IOException e) {
            LogUtil.e(TAG, "getVerificationResult: ", e);
            mVerificationState = 3;
        } catch (JSONException e) {
            LogUtil.e(TAG, "getVerificationResult: ", e);
            mVerificationState = 2;
        }
    }

    @Override
    public long getAverageRTT() {
        // Only a FaceImageVerificationClientImpl reports a round-trip time; any other client gives
        // 0.
        if (mFaceImageVerificationClient instanceof FaceImageVerificationClientImpl) {
            return ((FaceImageVerificationClientImpl) mFaceImageVerificationClient).getAverageRTT();
        } else {
            return 0;
        }

    }
}
