/*
 * Runs on the adapter's handler thread after an upload: it reports success or failure to the
 * registration handler, then saves the image locally. The detected flag is always true here
 * because uploads start only after a face qualified; the uploaded flag is true only when
 * resultCode is 0.
 */
package com.zaltevio.face.databaseimagesdk.fanpaizhao;

public class UploadResultRunnable implements Runnable {
    public final int resultCode;
    public final String message;
    public final ImageUploadTask imageUploadTask;

    public UploadResultRunnable(ImageUploadTask imageUploadTask, int resultCode, String message) {
        this.imageUploadTask = imageUploadTask;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public void run() {
        if (this.resultCode == 0) {
            this.imageUploadTask.adapter.registrationHandler.onImageUploadSuccess();
            this.imageUploadTask.adapter.saveDatabaeImage(this.imageUploadTask.imageData, true, true);
            return;
        }
        // Non-zero codes from ImageUploadTask (1 or 2) are passed on together with their message.
        this.imageUploadTask.adapter.registrationHandler.onImageUploadFail(this.resultCode, this.message);
        this.imageUploadTask.adapter.saveDatabaeImage(this.imageUploadTask.imageData, true, false);
    }
}
