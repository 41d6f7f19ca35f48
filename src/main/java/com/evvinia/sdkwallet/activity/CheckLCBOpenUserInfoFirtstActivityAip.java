/*
 * Asks the user to confirm being both account controller and beneficial owner, and to pick one of
 * three mutually exclusive tax-residency options, each of which fills taxerIdView with a matching
 * description. updateSubmitState enables submit only when both confirmations are checked and a
 * description is present. It also relabels the button as submit for the Chinese-resident option
 * and as next for the other two. A submit tap sends userId and orgId to the save service, while a
 * next tap opens CheckLCBOpenUserInfoActivityAip with couldBack true. onActionCompleted sets
 * follow-up flags from Intent extras, posts an EmptyModel on the default EventBus and finishes.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog2.MessageDialog;
import app.model.EmptyModel;
import app.model.UserSession;
import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.RequestParams;
import app.helper.TextUtil;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

import org.greenrobot.eventbus.EventBus;

public class CheckLCBOpenUserInfoFirtstActivityAip extends BaseActivity2 implements View.OnClickListener, RequestListener {

    public ImageView idIcon;
    public TextView submitView;
    public LinearLayout taxerIdLayout;
    public TextView taxerIdView;
    public CheckBox zhTaxerCheck;
    public CheckBox accountControllerCheck;
    public CheckBox accountBeneficialCheck;
    public CheckBox notOnlyZhTaxerCheck;
    public CheckBox unZhTaxerCheck;
    public String sex;
    public String birthDate;
    public String name;

    /**
     * orgId is forwarded both in the save request and to the detail screen.
     */
    public String orgId;

    /**
     * couldBack is kept under its own key; onActionCompleted reads it to choose the follow-up.
     */
    public static void start(Context context, String birth, String nm, String sx, String orgid, boolean couldBack) {

        Intent intent = new Intent(context, CheckLCBOpenUserInfoFirtstActivityAip.class);
        intent.putExtra("", birth);
        intent.putExtra("", sx);
        intent.putExtra("", nm);
        intent.putExtra("", orgid);
        intent.putExtra("couldBack", couldBack);
        context.startActivity(intent);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.tl_common_activity_check_lcb_userinfo_first, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {

        getTitlebarView().setTitle("");

        if (getIntent() != null) {

            birthDate = getIntent().getStringExtra("");
            sex = getIntent().getStringExtra("");
            name = getIntent().getStringExtra("");
            orgId = getIntent().getStringExtra("");
        }

        accountControllerCheck = (CheckBox)findViewById(R.id.cb_account_controller);
        accountBeneficialCheck = (CheckBox)findViewById(R.id.cb_account_beneficial);
        idIcon = (ImageView) findViewById(R.id.img_choose_id);
        taxerIdLayout = (LinearLayout) findViewById(R.id.ll_choose_taxer_id_layout);
        submitView = (TextView) findViewById(R.id.tv_submit_user_info);
        taxerIdView = (TextView) findViewById(R.id.tv_user_info_taxer_id);

        zhTaxerCheck = (CheckBox) findViewById(R.id.cb_choose_zh_taxer);
        unZhTaxerCheck = (CheckBox) findViewById(R.id.cb_choose_un_zh_taxer);
        notOnlyZhTaxerCheck = (CheckBox) findViewById(R.id.cb_choose_not_only_zh_taxer);
        zhTaxerCheck.setOnClickListener(this);
        unZhTaxerCheck.setOnClickListener(this);
        notOnlyZhTaxerCheck.setOnClickListener(this);

        submitView.setOnClickListener(this);

        idIcon.setOnClickListener(this);
        accountBeneficialCheck.setOnClickListener(this);
        accountControllerCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_submit_user_info) {

            // The action depends on the label updateSubmitState set: text equal to
            // tl_check_user_info_submit sends the save request, and any other label opens the
            // detail screen.
            if (submitView.isSelected()) {
                if (submitView.getText().equals(getResources().getString(R.string.tl_check_user_info_submit))) {
                    RequestParams params = new RequestParams();
                    params.put("userId", UserSession.userId);
                    params.put("orgId", orgId);
                    // The reply is handled by an ActionResponseHandler that holds this activity
                    // and is tagged "saveUserInfo".
                    RequestFactory.sendMemberV2(this, params, "appservice/saveLcbOpenAcctUserInfo", new ActionResponseHandler(this, "saveUserInfo"));
                } else {

                    CheckLCBOpenUserInfoActivityAip.start(this, birthDate, name, sex, orgId, true);
                }
            }
        } else if (v.getId() == R.id.img_choose_id) {

            // Toggles the explanation row; every residency checkbox click below hides it again.
            if (taxerIdLayout.getVisibility()==View.VISIBLE) {
                taxerIdLayout.setVisibility(View.GONE);
            } else {
                taxerIdLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.cb_account_controller||v.getId()==R.id.cb_account_beneficial) {

            updateSubmitState();
        } else if (v.getId() == R.id.cb_choose_zh_taxer) {

            taxerIdLayout.setVisibility(View.GONE);
            if (zhTaxerCheck.isChecked()) {

                taxerIdView.setText(getResources().getString(R.string.tl_check_user_info_only_zh_person_desc));
            } else {
                taxerIdView.setText("");
            }

            unZhTaxerCheck.setChecked(false);
            notOnlyZhTaxerCheck.setChecked(false);
            updateSubmitState();
        } else if (v.getId() == R.id.cb_choose_un_zh_taxer) {

            taxerIdLayout.setVisibility(View.GONE);
            if (unZhTaxerCheck.isChecked()) {

                taxerIdView.setText(getResources().getString(R.string.tl_check_user_info_unzh_person_desc));
            } else {
                taxerIdView.setText("");
            }

            zhTaxerCheck.setChecked(false);
            notOnlyZhTaxerCheck.setChecked(false);
            updateSubmitState();

        } else if (v.getId() == R.id.cb_choose_not_only_zh_taxer) {

            taxerIdLayout.setVisibility(View.GONE);
            if (notOnlyZhTaxerCheck.isChecked()) {

                taxerIdView.setText(getResources().getString(R.string.tl_check_user_info_not_only_zh_person_desc));
            } else {
                taxerIdView.setText("");
            }

            zhTaxerCheck.setChecked(false);
            unZhTaxerCheck.setChecked(false);
            updateSubmitState();
        }
    }

    @Override
    public void onStartReq() {

        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {

        dismissLoadingDialog();
    }

    @Override
    public void onActionCompleted(RequestParams params, String action) {

        // couldBack true sets the finance screen's refresh flag. Otherwise, unless fromBalance is
        // true, a blank string extra leads to LCBTransferInOutActivityAip, with its static
        // fromUserInfoCheck flag set before launch.
        if (getIntent() != null) {

            if (getIntent().getBooleanExtra("couldBack", false)) {
                LCBFinanceInfoActivityAip.needRefresh = true;
            } else if(!getIntent().getBooleanExtra("fromBalance", false)){

                if(TextUtil.isBlank(getIntent().getStringExtra(""))){

                    LCBTransferInOutActivityAip.fromUserInfoCheck = true;
                    LCBTransferInOutActivityAip.launch(mActivity,true,
                            orgId,getIntent().getStringExtra(""),getIntent().getStringExtra(""),false);

                }else{
                    showShortToast("fix me");
                }
            }
        }

        // The EmptyModel event is posted on every completion path before the screen closes.
        EventBus.getDefault().post(new EmptyModel());
        finish();
    }

    @Override
    public void onActionFailed(RequestParams params, String action) {
        MessageDialog.showMessage(mActivity, params.get("message"));

    }

    @Override
    public void onBackPressed() {

        // Unlike the detail screen, back here always works, whatever couldBack holds.
        super.onBackPressed();
    }

    public final void updateSubmitState() {

        // The description is non-blank only while a residency box is checked, so submit also needs
        // a residency choice. Example: both account boxes checked but no residency chosen leaves
        // the text blank and submit unselected.
        if (accountBeneficialCheck.isChecked()&&accountControllerCheck.isChecked()&&!TextUtil.isBlank(taxerIdView.getText().toString().trim())) {

            submitView.setSelected(true);
        } else {
            submitView.setSelected(false);
        }

        // The label depends only on the Chinese-resident box: with it checked a tap saves at once,
        // otherwise the detail screen follows.
        if (zhTaxerCheck.isChecked()) {
            submitView.setText(getResources().getString(R.string.tl_check_user_info_submit));

        } else {
            submitView.setText(getResources().getString(R.string.tl_check_user_info_next));
        }

    }

}
