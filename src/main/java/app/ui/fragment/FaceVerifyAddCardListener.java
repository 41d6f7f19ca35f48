/*
 * Two-button dialog listener whose right button sets FaceVerificationActivity.pendingAuthQuery to
 * true before starting AddCardActivity from the owner's activity; the left button does nothing.
 */
package app.ui.fragment;

import app.dialog2.MessageDialog;
import com.evvinia.sdkwallet.activity.AddCardActivity;
import com.evvinia.sdkwallet.activity.face.FaceVerificationActivity;

public class FaceVerifyAddCardListener implements MessageDialog.DoubleButtonListener {

    public final WalletAssetsPresenter owner;

    public FaceVerifyAddCardListener(WalletAssetsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftBtnListener() {
    }

    @Override
    public void onRightBtnListener() {
        FaceVerificationActivity.pendingAuthQuery = true;
        AddCardActivity.start(owner.activity);
    }
}
