/*
 * Opens a quick-pay account from one activity whose public fields are shared state. init puts
 * QuickPayEntryFragment into the container, and showFragment swaps later screens in.
 * sendOpenAccountRequest reads openType, protocolInfo and the card fields, so they must be set
 * before submit is called. A success tagged "openQuickAccount" sets
 * PaycodeActivityAip.isYunQuickPayOpen, passes the returned DZZH value on as "idNo" to
 * YunQuickPaySettingActivityAip and finishes. A failure shows the server message, and a loading
 * dialog covers each request.
 */
package com.evvinia.sdkwallet.activity.paycode;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.model.AgreementInfo;
import app.model.UserSession;
import app.quickpay.ui.QuickPayEntryFragment;

import androidx.fragment.app.FragmentTransaction;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class OpenYunQuickAccountActivityAip extends BaseActivity2 implements RequestListener {

    public String phoneNum;
    public String idNo;
    public String userName;
    public String bankCardNo;

    public List<AgreementInfo> fragments = new ArrayList<>();

    public AgreementInfo protocolInfo;

    /**
     * Sent as FLAG and picks the extra fields: 1 adds the agreement terms with XYLX "02", 2 adds
     * card number, phone, name and ID number, and any other value sends only account, user id and
     * the flag.
     */
    public int openType;
    @Override
    public void init() {
        showFragment(new QuickPayEntryFragment(), false);
    }
    /**
     * setCustomAnimations must come before replace to apply to it, and the back-stack entry is
     * named after the fragment's class so Back undoes the replace with the reverse slide.
     */
    public void showFragment(Fragment fragment, boolean isAddToBackStack) {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        if (isAddToBackStack) {
            tx.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
            tx.addToBackStack(fragment.getClass().getSimpleName());
        }
        tx.replace(R.id.open_yun_quick_container, fragment, null);
        tx.commit();
    }

    public void sendOpenAccountRequest(){
        RequestParams params = new RequestParams();
        params.put("SJHM", UserSession.account);
        params.put("YHBH", UserSession.userId);
        params.putInt("FLAG",openType);
        if (1==openType){
            // protocolInfo must be non-null when openType is 1.
            params.put("TLXY",protocolInfo.agreementTerms);
            params.put("XYLX","02");
        }else if(2==openType){
            params.put("YHKH",bankCardNo);
            params.put("YHSJ",phoneNum);
            params.put("XM",userName);
            params.put("ZJHM",idNo);
        }
        // The "openQuickAccount" tag given to the handler comes back as serviceCode in
        // onActionCompleted.
        RequestFactory.sendProductWallet(this, "1006_0003_21_00003_02", params, new ActionResponseHandler(this, "openQuickAccount"));
    }

    public void submit() {
        sendOpenAccountRequest();
    }

    @Override
    public void onActionCompleted(RequestParams params, String serviceCode) {
        if ("openQuickAccount".equals(serviceCode)) {
            PaycodeActivityAip.isYunQuickPayOpen = true;
            Intent intent = new Intent(this,YunQuickPaySettingActivityAip.class);
            // The account value from DZZH travels under the "idNo" key that
            // YunQuickPaySettingActivityAip reads in init.
            intent.putExtra("idNo",params.getString("DZZH"));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String serviceCode) {
        MessageDialog.showMessage(this.mActivity, params.getString("message"));
    }

    /** 接口请求之前调用 */
    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.tl_activity_open_yun_quick_pay, FLAG_TITLE_LINEARLAYOUT);
    }
}
