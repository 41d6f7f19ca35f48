/*
 * Right button of a MessageDialog for a PayVerifyPopup: with no accountInfo it returns at once.
 * Otherwise it copies the card type, bank name and code, phone, contract number and reqType 2 into
 * a Bundle, then shows a fixed toast.
 */
package app.helper;

import android.os.Bundle;

import app.dialog2.MessageDialog;
import app.model.UserSession;

public class SubmitBindListener implements MessageDialog.DoubleButtonListener {
    public final PayVerifyPopup owner;

    public SubmitBindListener(PayVerifyPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftBtnListener() {

    }

    @Override
    public void onRightBtnListener() {
        if (owner.accountInfo == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("cardType", owner.accountInfo.getCardType());
        args.putString("bankName", owner.accountInfo.getBankName());
        args.putString("bankCode", owner.accountInfo.getBankCode());
        // An empty phone on the account falls back to UserSession.account.
        args.putString("phoneno", StringUtils.isEmpty(owner.accountInfo.getPhone()) ? UserSession.account : owner.accountInfo.getPhone());
        args.putString("agreementno", owner.accountInfo.getContractNo());
        args.putInt("reqType", 2);
        PayVerifyPopup.showToast(owner, "fixe me ");
    }

}
