/*
 * Shows the payment-center menu: init labels the real-name row from UserSession.safetyLevel and
 * wires the row clicks, onClick either opens a screen directly or sends a request, and the
 * RequestListener callbacks turn each response into the next screen. Password retrieval takes one
 * of two request paths chosen by UserSession.authenticated. The action id given to each
 * ActionResponseHandler ("getPwdBankCard" or "sendSM") is what onActionCompleted branches on, so
 * the two must stay in step. The loading dialog is shown on onStartReq and dismissed on
 * onFinishReq or onActionFailed.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.helper.AccountValidator;
import app.helper.RealmExtensionsKt;
import app.model.UserSession;
import app.picker.OnChoiceClickListener;
import app.ui.fragment.ActionResultHandler;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * 支付中心
 */

public class PayCenterActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {

    public TextView nameVerifyText;
    public RelativeLayout bankCardCountLayout;
    public RelativeLayout settingItemLayout, settingLayout, retrievePwdLayout,
             callPhoneLayout, accountRealNameLayout;

    @Override
    public void init() {
        getTitlebarView().setTitle("支付中心");
        settingItemLayout = (RelativeLayout) findViewById(R.id.SETT0013);
        settingItemLayout.setOnClickListener(this);

        bankCardCountLayout = (RelativeLayout) findViewById(R.id.rel_bank_card_count);
        // The bank-card count row is hidden here and gets no click listener.
        bankCardCountLayout.setVisibility(View.GONE);

        nameVerifyText = (TextView) findViewById(R.id.tv_name_verify);
        accountRealNameLayout = (RelativeLayout) findViewById(R.id.rl_account_real_name);
        accountRealNameLayout.setOnClickListener(this);
        settingLayout = (RelativeLayout) findViewById(R.id.rl_setting);
        settingLayout.setOnClickListener(this);
        retrievePwdLayout = (RelativeLayout) findViewById(R.id.rl_retrieve_pwd);
        retrievePwdLayout.setOnClickListener(this);
        callPhoneLayout = (RelativeLayout) findViewById(R.id.rl_call_phone);
        callPhoneLayout.setOnClickListener(this);

        nameVerifyText.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.content_color));
        // Levels 2, 3 and 4 map to the three certification labels. A level above 4, for example 5,
        // takes the > 1 branch and returns, leaving whatever text the layout set. A level of 1 or
        // less shows the prompt to verify. This return is the last step of init, so no later setup
        // is skipped by it.
        if (UserSession.safetyLevel.longValue() == 2) {
            nameVerifyText.setText("初级认证");
        }
        else if (UserSession.safetyLevel.longValue() == 3) {
            nameVerifyText.setText("中级认证");
        }
        else if (UserSession.safetyLevel.longValue() == 4) {
            nameVerifyText.setText("高级认证");
        }
        else if (UserSession.safetyLevel.longValue() > 1){
            return;
        }
        else  {
            nameVerifyText.setText("去认证");
        }
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_pay_center, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void onClick(View v) {
        // Branches that act on their own return early. Only the real-name and setting rows set
        // toCls. Any other id, such as the SETT0013 row wired in init, drops through to
        // ActionResultHandler.launchById.
        Class<?> toCls = null;
        int id = v.getId();
        if (id == R.id.tv_open_amount || id == R.id.btn_view_detail) {
            Bundle b = new Bundle();
            b.putString("type", "1");
            toActivity(BudgetDetailActivity.class, b, false);
            return;
        }
        else if (id == R.id.rl_account_real_name) {
            toCls = MyAuthenticationRevisionActivity.class; //实名认证修改
        }
        else if (id == R.id.rl_setting) {
            toCls = PayCodeSettingActivity.class;
        }
        else if (id == R.id.rl_retrieve_pwd) {
            // Authenticated users fetch card data for the verification-based reset. Others request
            // an SMS code built from the login account, the type code "qb24" and the user id. In
            // both cases the next screen opens only from onActionCompleted.
            if (UserSession.authenticated) {
                RequestParams req = new RequestParams();
                req.put("userId", UserSession.userId);
                RequestFactory.sendMemberV2(mActivity, req, "appservice/R4001_0001_12", new ActionResponseHandler(PayCenterActivity.this, "getPwdBankCard"));
            }
            else {
                RequestParams req = new RequestParams();
                req.put("SJHM", UserSession.account);
                req.put("DXLX", "qb24");
                req.put("YHBH", UserSession.userId);
                RequestFactory.sendProductWallet(mActivity, "1013_0000_01_00003_02", req, new ActionResponseHandler(this, "sendSM"));
            }
            return;
        }
        else if (id == R.id.rl_call_phone) {
            // Positions 0 and 1 of the contant_MM_item choices each open the dialer with a fixed
            // number; any other position does nothing.
            AccountValidator.showChoiceDialog(this , null, getResources().getStringArray(R.array.contant_MM_item), null, new OnChoiceClickListener() {

                @Override
                public void onClick(int position) {
                    switch (position) {
                        case 0:
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "5550100")));
                            break;
                        case 1:
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "5550199")));
                            break;
                        default:
                            break;
                    }
                }
            });

            return;
        }


        if (toCls != null) {
            toActivity(toCls);
        }
        else {
            new ActionResultHandler(this).launchById(v.getId());
        }
    }


    @Override
    public void onActionCompleted(RequestParams rsp, String actionId) {
        if ("getPwdBankCard".equals(actionId)) {
            String userMobile = rsp.getString("MOBILE_NO");
            Bundle b = new Bundle();
            // Bank name and bank code are taken from the getPwdBankCard response, and the name
            // comes from UserSession.idcardName.
            b.putString("bankname", AppUtils.putAndGetString(rsp, "cardNo", b, "bankcard", "bankName"));
            b.putString("bankcode", AppUtils.putAndGetString(rsp, "accountType", b, "banktype", "orgCode"));
            b.putString("name", UserSession.idcardName);
            // When MOBILE_NO is blank, the login account is passed on as the phone instead.
            b.putString("phone", RealmExtensionsKt.isBlank(userMobile) ? UserSession.account : userMobile);
            toActivity(ResettingBySafetyVerificationActivity.class, b, false);
        }
        else if ("sendSM".equals(actionId)) {
            Bundle b = new Bundle();
            // The FSLS value from the SMS response is the only extra handed to the SMS reset
            // screen.
            b.putString("FSLS", rsp.getString("FSLS"));
            toActivity(ResettingBySecuritySmsActivity.class, b, false);
        }
    }

    @Override
    public void onActionFailed(RequestParams req, String actionId) {
        // On failure only the dialog is dismissed; no message is shown and the user stays on this
        // screen.
        dismissLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();

    }
}
