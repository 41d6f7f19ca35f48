/*
 * When the pay password result arrives, stores the password and session id on the
 * LcbTransferPresenter, shows its loading dialog and then calls checkTerminal(1).
 */
package app.helper;

public class SmsCodeSubmitListener implements PayPasswordController.PayResultListener {

    public final LcbTransferPresenter state;

    public SmsCodeSubmitListener(LcbTransferPresenter state) {
        this.state = state;
    }

    @Override
    public void onResult(String payPassword, String sessionId) {
        state.payPassword = payPassword;
        state.sessionId = sessionId;

        state.baseView.showLoadingDialog();
        state.checkTerminal(1);
    }
}
