package app.ui;

import app.dialog2.MessageDialog;
import app.gateway.UploadListener;

import com.evvinia.sdkwallet.common.FaceVerificationResult;

/**
 * Upload of the face image in FaceVerificationResult: once the image is on the server the verify request is
 * sent with its url; a failed upload stops the scan, keeps the image for a new upload and shows the message.
 */
public class FaceVerifyCallback implements UploadListener {

    public FaceVerificationResult activity;
    public String imgUrl;

    public FaceVerifyCallback(FaceVerificationResult activity, String imgUrl) {
        this.activity = activity;
        this.imgUrl = imgUrl;
    }

    @Override
    public void onStart(long st, long end) {
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FaceVerificationResult.callSubmitFaceVerify(activity, imgUrl);
            }
        });
    }

    @Override
    public void onFailure(String code, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.needsUpload = true;
                FaceVerificationResult.callStopScanAnimation(activity);
                MessageDialog.showMessage(activity, message);
            }
        });
    }

    @Override
    public void onProgress(long st, long end) {
    }
}
