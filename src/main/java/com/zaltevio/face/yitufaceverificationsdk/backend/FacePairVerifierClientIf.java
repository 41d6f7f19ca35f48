package com.zaltevio.face.yitufaceverificationsdk.backend;

import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;
import com.zaltevio.face.yitufaceverificationsdk.datatype.PairVerificationConfig;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Pair verification of the live face against the user's registered image: a session is started,
 * action frames are sent, the session is ended and its result read. Status 0 ok, 1 server,
 * 2 SDK, 3 network error.
 */
public interface FacePairVerifierClientIf {
    void initClient(String startSessionUrl, String verifyUrl, String endSessionUrl, AccessInfo accessInfo);

    void startSession(String userId, String citizenId, String userName, PairVerificationConfig config)
            throws IOException, JSONException;

    String getSessionId();

    void pairVerify(String userId, String citizenId, String userName, List<DetectionFrame> frames, String from);

    boolean isEndofPairVerification();

    int getPairVerificationResult();

    float getPairVerificationSimilarity();

    int getPairVerificationStatus();

    void endPairVerificationSession(int closeSessionMode) throws IOException, JSONException;

    long getAverageRTT();
}
