package com.zaltevio.face.databaseimagesdk.fanpaizhao;

/** The host's view of registering a user's photo: taken, then uploaded or failed (1 photo, 2 network). */
public interface UserImageRegistrationHandlerIf {
    void onImageTaken(byte[] jpegBytes);

    void onImageUploadSuccess();

    void onImageUploadFail(int resultCode, String message);
}
