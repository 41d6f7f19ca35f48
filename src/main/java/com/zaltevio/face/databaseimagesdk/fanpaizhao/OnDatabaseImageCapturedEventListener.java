package com.zaltevio.face.databaseimagesdk.fanpaizhao;

import com.zaltevio.face.utilities.algorithms.DetectedRect;

/** Told of each ID photo taken: the JPEG and the face found on it (null when none was big enough). */
public interface OnDatabaseImageCapturedEventListener {
    void OnDatabaseImageCaptured(byte[] jpegBytes, DetectedRect faceRect);
}
