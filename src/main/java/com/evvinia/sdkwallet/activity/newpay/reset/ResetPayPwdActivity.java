/*
 * Serves as the CardBindView that a CardBindPresenter reports to, and only sends the user on to
 * the next password-reset screen. setLayout builds the presenter and runs it at once. A card-info
 * result forwards its bundle to the safety-verification reset screen. An SMS-sent result forwards
 * it to the SMS reset screen. Both then finish this activity, and an error dialog's OK button
 * closes it too.
 */
package com.evvinia.sdkwallet.activity.newpay.reset;

import android.content.Intent;
import android.os.Bundle;

import app.dialog2.MessageDialog;

import bankcard.CardBindHost;
import bankcard.CardBindPresenter;
import bankcard.CardBindView;

import com.evvinia.sdkwallet.activity.ResettingBySafetyVerificationActivity;
import com.evvinia.sdkwallet.activity.ResettingBySecuritySmsActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;

public class ResetPayPwdActivity extends BaseActivity2 implements CardBindView {

    @Override
    public void setHost(CardBindHost host) {

    }

    @Override
    public void showCardInfo(Bundle bundle) {
        Intent intent = new Intent(this, ResettingBySafetyVerificationActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing drops this routing screen from the back stack, so Back from the next screen
        // skips it.
        finish();
    }

    @Override
    public void showError(String error) {
        new MessageDialog(this).showOkDialog(error, "确定", new MessageDialog.OkButtonListener() {
            @Override
            public void onOkListener() {
                finish();
            }
        });
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading){
            showLoadingDialog();
        }else{
            dismissLoadingDialog();
        }
    }

    @Override
    public void showSmsSent(Bundle bundle) {
        Intent intent = new Intent(this,ResettingBySecuritySmsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void init() {

    }

    @Override
    public void setLayout() {
        // The presenter starts in setLayout rather than init, so the request begins as soon as the
        // layout step runs.
        CardBindPresenter cardBindPresenter = new CardBindPresenter(this, this);
        cardBindPresenter.execute();
    }
}
