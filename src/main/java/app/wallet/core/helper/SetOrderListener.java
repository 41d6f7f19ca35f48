package app.wallet.core.helper;

import android.content.Intent;
import android.view.View;

import app.helper.DialogUtils;
import app.util.AppUtils;

import com.evvinia.sdkwallet.activity.conbinationpayorder.PaySettingOrderForConbinationPayActivity;

/**
 * "Set the order of accounts" button of the first-use guide of the payment code: closes the guide
 * and opens the pay-account order setting; the payment code reloads the order when it comes back
 * ("IS_GOTO_PAY_ORDER_SETTING").
 */
public class SetOrderListener implements View.OnClickListener {

    public DialogUtils.CancelHandler cancelHandler;

    public SetOrderListener(DialogUtils.CancelHandler cancelHandler) {
        this.cancelHandler = cancelHandler;
    }

    @Override
    public void onClick(View v) {
        if (DialogUtils.dialog != null) {
            DialogUtils.dialog.dismiss();
        }
        AppUtils.putBoolean("IS_GOTO_PAY_ORDER_SETTING", true);
        v.getContext().startActivity(new Intent(v.getContext(), PaySettingOrderForConbinationPayActivity.class));
    }
}
