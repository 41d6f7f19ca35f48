package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

/** Round-trip times of the verification requests, in milliseconds. */
public interface FaceImageVerificationNetworkMonitorIf {
    long getAverageRTT();

    long getLastRTT();
}
