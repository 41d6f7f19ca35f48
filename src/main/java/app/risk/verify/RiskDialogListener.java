/*
 * Button handler for the failed-verification dialog in RiskVerifyController.onActionFailed: the
 * left button opens face verification, the right one sends a new voice code.
 */
package app.risk.verify;

import app.dialog2.MessageDialog;

public class RiskDialogListener implements MessageDialog.DoubleButtonListener {
    public final RiskVerifyController controller;

    public RiskDialogListener(RiskVerifyController controller) {
        this.controller = controller;
    }

    @Override
    public void onLeftBtnListener() {
        RiskVerifyController.startFaceActivity(controller);
    }

    @Override
    public void onRightBtnListener() {
        RiskVerifyController.requestVoiceVerify(controller);
    }



}
