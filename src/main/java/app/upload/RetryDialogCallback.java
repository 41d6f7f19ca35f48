package app.upload;

import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.activity.IDOCRCollectActivity;

/**
 * "Upload failed" dialog of IDOCRCollectActivity: the right button uploads again the pictures that
 * did not get through.
 */
public class RetryDialogCallback implements MessageDialog.DoubleButtonListener {

    public IDOCRCollectActivity activity;

    public RetryDialogCallback(IDOCRCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnListener() {
    }

    @Override
    public void onRightBtnListener() {
        IDOCRCollectActivity.retryUpload(activity, true);
    }
}
