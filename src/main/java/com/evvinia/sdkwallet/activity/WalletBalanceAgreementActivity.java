/*
 * Shows the agreement screen for opening the wallet balance service. The open button works only
 * once the agreement checkbox is ticked, and it then sends an "authenticationQuery" request.
 * onActionCompleted switches on the method tag that each ActionResponseHandler carries. A
 * successful query replaces UserSession.accountStatus. A positive limit then leads to a
 * "createAccount" request; any other limit opens a dialog offering real-name authentication.
 * onResume sends the query again once each time Settings2.enabled is found set. onDestroy cancels
 * HTTP work tagged with this activity before the activity leaves ActivityStack.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.dialog2.MessageDialog.DoubleButtonListener;
import app.helper.ConfirmDialogListener;
import app.helper.RealmExtensionsKt;
import app.helper.TransactionCallbackHandler;
import app.model.AccountStatus;
import app.model.UserSession;
import app.network.HttpClientFacade;
import sdk.wallet.core.ui.RealNameAuthCallback;
import app.pay.listener.Settings2;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.common.ActivityStack;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

/**
 * 开通钱包余额服务
 */
public class WalletBalanceAgreementActivity extends BaseActivity2 implements OnClickListener, RequestListener {
    public CheckBox agreeCheckBox;
    public LinearLayout agreementLayout;
    public Button openWalletButton;
    public TextView agreementText;

    /**
     * Comes from the "cashItem" extra in init and is rebuilt in the "getAccountInfo" branch when
     * the response has a non-blank CASH block.
     */
    public AccountsInfoVo accountInfo;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_wallet_balance_agreement, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        // Registered under the simple class name, which is the same key removeActivity uses in
        // onDestroy.
        ActivityStack.addActivity(WalletBalanceAgreementActivity.class.getSimpleName(), this);
        getTitlebarView().setTitle("开通钱包余额");
        if(getIntent() != null){
            // If the intent has no "cashItem" extra, getSerializableExtra returns null and
            // accountInfo stays null.
            accountInfo = (AccountsInfoVo) getIntent().getSerializableExtra("cashItem");
        }
        // onClick uses imm to hide the soft keyboard before it opens the agreement page.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_check_pay_agree);
        openWalletButton = (Button) findViewById(R.id.btn_open_wallet);
        agreementLayout = (LinearLayout) findViewById(R.id.cb_shitong_agreement);
        agreementText = (TextView) findViewById(R.id.tv_shitong_agreement);

        // The clicks go to onClick, which picks its action by view id.
        openWalletButton.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    @Override
    public void onActionCompleted(RequestParams params, String method) {
        // The method string is the tag that sendRequest passed to ActionResponseHandler.
        if ("authenticationQuery".equals(method)) { // 实名认证后
        	dismissLoadingDialog();
            // The response is stored in the static UserSession, and status is read back from
            // there, so later code sees this same object.
            UserSession.accountStatus = new AccountStatus(params);
            final AccountStatus status = UserSession.accountStatus;
            dismissLoadingDialog();
            if (status != null) {
                // The handler holds this activity, the directDebit flag and a
                // RealNameAuthCallback. Its context drives both the follow-up request and the
                // dialog.
                final TransactionCallbackHandler handler = new TransactionCallbackHandler(WalletBalanceAgreementActivity.this, status.directDebit, new RealNameAuthCallback(this));
                // A limit above zero, such as 1, opens the account directly. A limit of 0 or below
                // takes the real-name dialog path.
                if (status.getLimit() > 0) {
            	    RequestParams request = new RequestParams();
            	    request.put("YHBH", UserSession.userId);
            	    request.put("TYKH", UserSession.csrId);
            	    request.put("ZHLX", "001");
            	    // This response goes to the TransactionCallbackHandler, not straight to this
            	    // activity's listener methods.
            	    RequestFactory.sendProductWallet(handler.context, "1006_0003_03_00003_02", request, new ActionResponseHandler(handler, "createAccount"));
                } else {
	            	// 进入实名认证流程
	            	new MessageDialog(handler.context).showDoubleButtonDialog("根据监管要求，开通钱包余额需要完成实名认证", "取消", "去实名", new ConfirmDialogListener(handler));
	            }
            }
        } else if ("createAccount".equals(method)) { // 开通余额账户
            // Ends the loading dialog that onClick showed before the query chain started.
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), "成功开通钱包服务!", Toast.LENGTH_SHORT).show();
        } else if ("getAccountInfo".equals(method)) {
            // Reached through queryAccountInfo. CASH is read only when the ZHXX block is
            // non-blank, and the screen closes in every outcome.
            RequestParams zhxx = params.getParams("ZHXX");
            if (!RealmExtensionsKt.isBlank(zhxx)) {
                RequestParams cash = zhxx.getParams("CASH");
                if (!RealmExtensionsKt.isBlank(cash)) { // 余额
                    accountInfo = new AccountsInfoVo();
                    accountInfo.setCash(cash);
                    finish();
                }
            }
            finish();
        }
    }

    @Override
    public void onActionFailed(RequestParams response, String method) {
        dismissLoadingDialog();
        // When the activity is already finishing, no dialog is shown on the closing window.
        if (!isFinishing()) {
            String message = response.getString("message");
            MessageDialog.showMessage(mActivity, message);
        }
    }

    /**
     * The loading dialog is shown in onClick and dismissed in the result branches, so these hooks
     * stay empty.
     */
    @Override
    public void onFinishReq() {
    }

    @Override
    public void onStartReq() {
    }

    @Override
    public void onClick(View v) {
    	if (v.getId() == R.id.btn_open_wallet) {
    		// The request is sent only when the checkbox is ticked.
    		if (agreeCheckBox.isChecked()) {
    			showLoadingDialog();
    			sendRequest("authenticationQuery");
    		} else {
    			// The right button only ticks the box. The user must tap open again to send the
    			// query.
    			new MessageDialog(this).showDoubleButtonDialogWithTitle("", "", "请确认本人已阅读相关协议且已理解上述内容", "取消", "确定", new DoubleButtonListener() {
					@Override
					public void onRightBtnListener() {
						agreeCheckBox.setChecked(true);
					}
					
					@Override
					public void onLeftBtnListener() {
					}
				});
    		}
        } else if (v.getId() == R.id.tv_shitong_agreement) { // 服务协议
            // Hides the keyboard before the agreement page starts. That page is chosen by the
            // agreementType extra.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            Intent intent = new Intent(this, AgreementH5Activity.class);
            intent.putExtra("agreementType", 10039);
            startActivity(intent);
        } 
    }

    @Override
    public void onDestroy() {
        // Cancelling first keeps late responses from calling back into a destroyed activity.
        HttpClientFacade.getDefaultInstance().cancelByTag(this);
        ActivityStack.removeActivity(WalletBalanceAgreementActivity.class.getSimpleName());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the request is sent, so one setting triggers exactly one
        // query.
        if (Settings2.enabled) {
            Settings2.enabled = false;
            sendRequest("authenticationQuery");
        }
    }

    /**
     * Every call sends the same YHBH-only request. Only the tag changes, and the tag chooses the
     * branch in onActionCompleted.
     */
    public final void sendRequest(String method) {
    	RequestParams request = new RequestParams();
        request.put("YHBH", UserSession.userId);
        RequestFactory.sendProductWallet(mActivity, "1006_0001_08_00003_02", request, new ActionResponseHandler(this, method));
    }

    /**
     * The response arrives in onActionCompleted under "getAccountInfo".
     */
    public final void queryAccountInfo() {
        RequestParams request = new RequestParams();
        request.put("YHBH", UserSession.userId);
        RequestFactory.sendProductWallet(mContext, "1006_0003_01_00003_02", request, new ActionResponseHandler(this, "getAccountInfo"));
    }

    // 供外部回调获取页面所在的 Activity
    public static Activity getHostActivity(WalletBalanceAgreementActivity activity) {
        // Returns the mActivity reference held by BaseActivity2.
        return activity.mActivity;
    }
}
