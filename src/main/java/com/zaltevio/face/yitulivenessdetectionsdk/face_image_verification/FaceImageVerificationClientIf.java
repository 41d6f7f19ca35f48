/*
 * Declares a verification client's lifecycle as a contract only: it is configured with three
 * endpoint URLs and access credentials, opens a session for a user, uploads detection frames under
 * a request id, and fetches the result. Network and JSON failures reach callers as checked
 * exceptions.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/** A client of the face image verification service: one session, frames sent, one result. */
public interface FaceImageVerificationClientIf {
    void initClient(String startSessionUrl, String verifyUrl, String endSessionUrl, AccessInfo accessInfo);

    String startSession(String userId, FaceImageVerificationParameter parameter) throws JSONException, IOException;

    /**
     * No return value, so any outcome of the upload shows up only through getVerificationResult or
     * a thrown exception.
     */
    void sendImageToVerify(String requestId, List<DetectionFrame> detectionFrames) throws JSONException, IOException;

    String getSessionId();

    FaceImageVerificationResult getVerificationResult() throws IOException, JSONException;
}
