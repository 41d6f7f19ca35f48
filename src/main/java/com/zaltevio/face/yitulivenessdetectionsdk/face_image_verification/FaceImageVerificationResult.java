package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

/** The session's pair verification: result 0 same person / 1 not, and the similarity (0-100). */
public class FaceImageVerificationResult {
    public int result;
    public float similarity;
}
