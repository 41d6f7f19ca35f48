package sdk.wallet.core.ui;

import app.balance.OpenBalanceHandler;
import app.helper.TransactionCallbackHandler;

import com.evvinia.sdkwallet.activity.MyAuthenticationRevisionActivity;
import com.evvinia.sdkwallet.activity.WalletBalanceAgreementActivity;

/**
 * Opening of the balance from WalletBalanceAgreementActivity: once opened the account info is read
 * again (the page then closes); "verify first" opens the security-level screen.
 */
public class RealNameAuthCallback implements TransactionCallbackHandler.SuccessCallback2, OpenBalanceHandler {

    public WalletBalanceAgreementActivity activity;

    public RealNameAuthCallback(WalletBalanceAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpened() {
        activity.queryAccountInfo();
    }

    @Override
    public void onRightButtonClicked() {
        MyAuthenticationRevisionActivity.start2(WalletBalanceAgreementActivity.getHostActivity(activity));
    }
}
