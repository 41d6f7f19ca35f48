package com.zaltevio.face.databaseimagesdk.leizhengjianzhao;

/** Outcome of a database image upload; the host activity of DatabaseImageUploadFragment implements it. */
public interface OnUploadResultListener {
    void onUploadSuccess();

    void onUploadFail();

    void onUploadRefused();

    void onUploadCancel();
}
