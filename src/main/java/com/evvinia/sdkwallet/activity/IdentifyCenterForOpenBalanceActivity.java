/*
 * Shows a user who already holds a payment account what is still needed to open a new one, and
 * opens it directly when nothing more is needed. Each onResume queries the verification state and
 * the binding count. onActionCompleted then renders the face-verification state and either builds
 * a description of how many cards remain to bind or sends the create-account request. The create
 * reply marks the session and closes the screen, while any failed request just shows the server
 * message.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.face.FaceVerificationActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;

import static app.helper.StringUtils.isBlank;

public class IdentifyCenterForOpenBalanceActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {
    public TextView descText;
    public LinearLayout finishedLayout;
    public LinearLayout levelFourContainer;
    public RelativeLayout levelFourLayout;
    public TextView stateText;

    /**
     * Reused across queries and cleared before each reply is rendered, so repeated resumes do not
     * append the text twice.
     */
    public StringBuilder descBuilder;

    @Override
    public void setLayout() {
        setContentView(R.layout.tl_activity_identify_center_for_open_balance, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        // 设置标题栏标题
        getTitlebarView().setTitle("身份认证中心");
        // The title bar back button goes to onClick, which asks for confirmation.
        getTitlebarView().getLeftBtn().setOnClickListener(this);

        descText = (TextView) findViewById(R.id.tv_identify_desc);
        finishedLayout = (LinearLayout) findViewById(R.id.lay_finished);
        finishedLayout.findViewById(R.id.rl_go_for_level_II).setOnClickListener(this);
        // The level III entry and the explanation views are hidden, leaving only the card-binding
        // and face entries.
        finishedLayout.findViewById(R.id.rl_go_for_level_III).setVisibility(View.GONE);
        levelFourContainer = (LinearLayout) finishedLayout.findViewById(R.id.ll_go_for_level_IV);
        levelFourContainer.findViewById(R.id.ll_face_explain).setVisibility(View.GONE);

        levelFourLayout = (RelativeLayout) levelFourContainer.findViewById(R.id.rl_go_for_level_IV);
        levelFourLayout.findViewById(R.id.iv_explain).setVisibility(View.GONE);

        stateText = (TextView) levelFourLayout.findViewById(R.id.tv_face_verify_state);
        levelFourLayout.setOnClickListener(this);

        descBuilder = new StringBuilder();
    }

    @Override
    public void onClick(View v) {
        // The left button closes the screen; the right one keeps the user here.
        if (v.getId() == R.id.btn_left) {
            MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.showDoubleButtonContent(null, "", "确认放弃开立新的账户吗", false, false, "确认", "继续验证", new MessageDialog.DoubleButtonListener() {
                @Override
                public void onLeftBtnListener() {
                    finish();
                }

                @Override
                public void onRightBtnListener() {
                }
            });
        } else if (v.getId() == R.id.rl_go_for_level_IV) { // 启动人脸识别功能
            startActivity(new Intent(mActivity, FaceVerificationActivity.class));
        } else if (v.getId() == R.id.rl_go_for_level_II) { // 绑定银行卡功能
            // Card binding ends this screen, while face verification keeps it, so returning from
            // face verification triggers a new query.
            startActivity(new Intent(this, AddCardActivity.class));
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the shown state is refreshed; the loading dialog stays up until
        // the reply is handled.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        RequestFactory.sendProductWallet(mActivity, "1006_0001_08_00003_02", params, new ActionResponseHandler(this, "authenticationQuery"));
    }

    @Override
    public void onActionCompleted(RequestParams params, String action) {
        if ("authenticationQuery".equals(action)) { // 请求认证状态
            if (descBuilder != null && descBuilder.length() > 0)
                descBuilder.delete(0, descBuilder.length());

            // SBZT 0 (verified) and 1 (pending review) both disable the face entry; a blank or any
            // other value shows unverified and keeps it clickable.
            String verifyState = params.getValue("SBZT");
            if (isBlank(verifyState)) {
                stateText.setText("未验证");
                levelFourLayout.setEnabled(true);
            } else if ("0".equals(verifyState)) {
                levelFourLayout.setEnabled(false);
                stateText.setText("已验证");
            } else if ("1".equals(verifyState)) {
                stateText.setText("待审核");
                levelFourLayout.setEnabled(false);
            } else {
                stateText.setText("未验证");
                levelFourLayout.setEnabled(true);
            }

            // QDLJ is subtracted from 3 to get the cards still needed, so QDLJ 1 gives 2 more; at
            // 0 or below, the account is created directly.
            int unBinding = 3 - Integer.parseInt(params.getValue("QDLJ"));
            if (unBinding > 0) { // 还需再绑定unBinding张银行卡
                // Masks the name to its first character, plus one star for names under three
                // characters and two stars otherwise.
                String userName = UserSession.idcardName.substring(0, 1) + (UserSession.idcardName.length() < 3 ? "*" : "**");
                String finalUserName = userName;
                descBuilder.append("根据监管要求，").append(finalUserName).append("名下已开立过支付账户，开立新的账户只需要再绑定").append(unBinding + "").append("张银行卡或通过人脸识别即可");
                SpannableString spannableString = new SpannableString(descBuilder.toString());
                // Offsets assume the fixed text: 7 characters come before the name and 23 between
                // it and the count. With a two-character masked name, the spans are [7,9) for the
                // name and [32,33) for the single-digit count.
                spannableString.setSpan(new ForegroundColorSpan(Color.BLACK),7, 7 + finalUserName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 23 + finalUserName.length() + 7, 24 + finalUserName.length() + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                descText.setText(spannableString);
                dismissLoadingDialog();
            } else {
                // 直接去开立钱包账户吧
                RequestParams param = new RequestParams(); // 创建钱包
                // The loading dialog stays up through this second request and is dismissed when
                // its reply is handled.
                param.put("YHBH", UserSession.userId);
                param.put("TYKH", UserSession.csrId);
                param.put("ZHLX", "001");
                RequestFactory.sendProductWallet(mActivity, "1006_0003_03_00003_02", param, new ActionResponseHandler(this, "createAccount"));
            }

        } else if ("createAccount".equals(action)) { // 钱包创建完成
            showLongToast("钱包余额开通成功");
            // The session is marked before the screen closes.
            UserSession.remembered = true;
            dismissLoadingDialog();
            finish();
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String action) {
        dismissLoadingDialog();
        MessageDialog.showMessage(mActivity, params.getValue("message"));
    }

    @Override
    public void onStartReq() {

    }

    @Override
    public void onFinishReq() {

    }
}
