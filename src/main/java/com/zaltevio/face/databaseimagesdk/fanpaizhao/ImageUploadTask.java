/*
 * Uploads one JPEG for the adapter's user on a background thread, then posts the outcome to the
 * adapter's handler as an UploadResultRunnable. Code 0 means success, code 2 a timeout or I/O
 * failure with a network timeout or network error message, and code 1 any RuntimeException,
 * reported as the photo failing the quality check.
 */
package com.zaltevio.face.databaseimagesdk.fanpaizhao;

import com.zaltevio.face.utilities.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class ImageUploadTask implements Runnable {
    public final RegisterListenerAdapter adapter;
    public final byte[] imageData;

    public ImageUploadTask(RegisterListenerAdapter listenerAdapter, byte[] jpegBytes) {
        this.adapter = listenerAdapter;
        this.imageData = jpegBytes;
    }

    @Override
    public void run() {
        int resultCode;
        String message = "";
        try {
            this.adapter.databaseImageSDK.uploadDatabaseImage(this.adapter.userInfo, this.adapter.userId, this.imageData);
            resultCode = 0;
            message = "";
        } catch (TimeoutException e) {
            LogUtil.e("RegisterListenerAdapter", "Upload user image", e);
            resultCode = 2;
            message = "网络超时";
        } catch (IOException e) {
            LogUtil.e("RegisterListenerAdapter", "upload user image", e);
            resultCode = 2;
            message = "网络异常";
        } catch (RuntimeException e) {
            LogUtil.e("RegisterListenerAdapter", "uplaod user image", e);
            resultCode = 1;
            message = "照片质量不合格";
        }
        // Each caught outcome reaches this post, so registrationHandler callbacks happen on the
        // handler's thread.
        this.adapter.handler.post(new UploadResultRunnable(this, resultCode, message));
    }
}
