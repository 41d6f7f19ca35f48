package app.upload;

import app.gateway.UploadListener;

import com.evvinia.sdkwallet.activity.IDOCRCollectActivity;

/**
 * Upload of the ID card back in IDOCRCollectActivity: marks the picture uploaded (1) or failed (-1) and
 * lets the activity submit the ID data once every picture has an answer.
 */
public class BackUploadCallback implements UploadListener {

    public IDOCRCollectActivity activity;

    public BackUploadCallback(IDOCRCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(long st, long end) {
    }

    @Override
    public void onFinish() {
        activity.backState = 1;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IDOCRCollectActivity.submitIdCardInfo(activity);
            }
        });
    }

    @Override
    public void onFailure(String code, String message) {
        activity.backState = -1;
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
