package app.upload;

import app.gateway.UploadListener;

import com.evvinia.sdkwallet.activity.IDOCRCollectActivity;

/**
 * Upload of the hand-held face photo in IDOCRCollectActivity: marks the picture uploaded (1) or failed (-1) and
 * lets the activity submit the ID data once every picture has an answer.
 */
public class FaceUploadCallback implements UploadListener {

    public IDOCRCollectActivity activity;

    public FaceUploadCallback(IDOCRCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(long st, long end) {
    }

    @Override
    public void onFinish() {
        activity.faceState = 1;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IDOCRCollectActivity.submitIdCardInfo(activity);
            }
        });
    }

    @Override
    public void onFailure(String code, String message) {
        activity.faceState = -1;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IDOCRCollectActivity.submitIdCardInfo(activity);
            }
        });
    }

    @Override
    public void onProgress(long st, long end) {
    }
}
