/*
 * Queries the state of a pending 理财宝 card-change application and shows one of four panels: in
 * progress, retry with a web page, success with card details, or failure with the reason. init
 * binds the views and sends the status query. onActionCompleted then picks the panel from SQZT and
 * stores SLLS. The buttons either restart the change on LCBChangeCardSecondActivity or cancel it
 * through cancelChange, which reads that stored serial number. webClient copies the embedded
 * page's title into the title bar.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonParseException;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.helper.DensityUtils;
import app.helper.RealmExtensionsKt;
import app.model.UserSession;
import app.pay.settings.PayConfig;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.LCBUserAssetVo;

/**
 * 理财宝换卡
 */

public class LCBChangeCardStartActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {
    public String orgId, merchantCode;
    public LCBUserAssetVo userAsset;
    /**
     * 申请状态编码
     */
    public String statusCode, statusMessage, serialNo;
    /**
     * A status result with code 1 to 5 makes exactly one of these visible. Before the first
     * result, their visibility comes from the layout.
     */
    public LinearLayout processingLayout, retryLayout, successLayout, failureLayout;
    public ImageView bankIcon;
    public TextView bankNameView, bankTypeView, bankAccountView;
    public TextView failedReasonView, callCenterView;
    public Button goChangeButton, cancelVerifyButton;
    public Button retryUploadButton, cancelOperationButton;
    public WebView webView;
    public Button uploadCancelButton, uploadKnownButton;
    public String assetJson;

    public static void start(Activity activity, String orgId, String merchantCode, String assetJson) {
        Intent intent = new Intent(activity, LCBChangeCardStartActivity.class);
        intent.putExtra("JGID", orgId);
        intent.putExtra("SHBH", merchantCode);
        intent.putExtra("LCBUserAsset", assetJson);
        activity.startActivity(intent);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("更换绑定银行卡");
        processingLayout = (LinearLayout) findViewById(R.id.ll_change_card_layout_01);
        retryLayout = (LinearLayout) findViewById(R.id.ll_change_card_layout_02);
        successLayout = (LinearLayout) findViewById(R.id.ll_change_card_layout_03);
        failureLayout = (LinearLayout) findViewById(R.id.ll_change_card_layout_04);
        bankIcon = (ImageView) findViewById(R.id.iv_verify_bank_icon);
        bankNameView = (TextView) findViewById(R.id.tv_verify_bank_name);
        bankTypeView = (TextView) findViewById(R.id.tv_verify_bank_type);
        bankAccountView = (TextView) findViewById(R.id.tv_verify_bank_account);
        failedReasonView = (TextView) findViewById(R.id.tv_verify_failed_reason);
        callCenterView = (TextView) findViewById(R.id.tv_call_center);
        callCenterView.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_change_card);
        // webClient is a field initializer, so it already exists when init runs.
        webView.setWebViewClient(webClient);
        goChangeButton = (Button) findViewById(R.id.btn_go_change);
        goChangeButton.setOnClickListener(this);
        cancelVerifyButton = (Button) findViewById(R.id.btn_cancel_verify);
        cancelVerifyButton.setOnClickListener(this);
        retryUploadButton = (Button) findViewById(R.id.btn_retry_upload);
        retryUploadButton.setOnClickListener(this);
        cancelOperationButton = (Button) findViewById(R.id.btn_cancel_operation);
        cancelOperationButton.setOnClickListener(this);
        uploadCancelButton = (Button) findViewById(R.id.btn_upload_cancel);
        uploadCancelButton.setOnClickListener(this);
        uploadKnownButton = (Button) findViewById(R.id.btn_upload_known);
        uploadKnownButton.setOnClickListener(this);
        // Without extras, or with a blank asset JSON below, no status query is sent, and the
        // panels keep their layout state.
        if (getIntent().getExtras() == null) return;
        orgId = getIntent().getStringExtra("JGID");
        merchantCode = getIntent().getStringExtra("SHBH");
        assetJson = getIntent().getStringExtra("LCBUserAsset");
        if (RealmExtensionsKt.isBlank(assetJson)) return;
        try {
            // A parse failure leaves userAsset null. The status query is still sent, and the
            // success panel then skips the card details.
            userAsset = new LCBUserAssetVo(new RequestParams(assetJson));
        } catch (JsonParseException e) {
            showShortToast("解析数据有误");
        }
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userIdCopy);
        params.put("JGBH", orgId);
        RequestFactory.sendServiceCode1007_33(mActivity, params, new ActionResponseHandler(this, "doLCBChangeCardResult"));
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_lcb_change_card_start, FLAG_TITLE_LINEARLAYOUT);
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
    public void onActionCompleted(RequestParams result, String requestCode) {

        if ("doLCBChangeCardResult".equals(requestCode)) {
            statusCode = result.getString("SQZT");
            statusMessage = result.getString("ZTMS");
            // cancelChange reads serialNo, so it holds a value only after this response has
            // arrived.
            serialNo = result.getString("SLLS");
            result.getString("XKKH");
            result.getString("YHDM");
            result.getString("YHMC");
            result.getString("KALX");


            // Codes 1 and 4 share the in-progress panel. Any other code outside 1 to 5 leaves
            // every panel as it was.
            switch (Integer.parseInt(statusCode)) {
                case 1:
                case 4:
                    processingLayout.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    processingLayout.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                    successLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.GONE);
                    // The retry panel loads the value of PayConfig.currencyCode into the web view.
                    // webClient then sets the title from that page.
                    webView.loadUrl(PayConfig.currencyCode);
                    break;
                case 3:
                    processingLayout.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.VISIBLE);
                    failureLayout.setVisibility(View.GONE);
                    if (userAsset == null) {
                        break;
                    }
                    // The details come from the asset passed in, not from this response's fields.
                    // The logo is set only when YHID has an entry in bankLogoResIds.
                    if (!RealmExtensionsKt.isBlank(userAsset.getYHID()) && !RealmExtensionsKt.isBlank(PayConfig.bankLogoResIds.get(userAsset.getYHID()))) {
                        this.bankIcon.setImageResource(PayConfig.bankLogoResIds.get(userAsset.getYHID()));
                    }
                    bankNameView.setText(userAsset.getYHMC());
                    bankTypeView.setText(PayConfig.getBankDisplayName(userAsset.getYHLX()));
                    bankAccountView.setText(userAsset.getYHKH());
                    break;
                case 5:
                    processingLayout.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.VISIBLE);
                    // For example, a ZTMS of "X" shows "换卡失败原因：X".
                    failedReasonView.setText(AppUtils.newBuilderOf("换卡失败原因：").append(statusMessage).toString());
                    break;

            }
        } else if ("doLCBCancelChangeCard".equals(requestCode)) {
            // after send request that canceling change operation
            finish();
        }
    }

    @Override
    public void onActionFailed(RequestParams result, String requestCode) {
        // A failed status query closes the page, since no panel can be chosen. Any other failure
        // shows the server's message instead.
        if ("doLCBChangeCardResult".equals(requestCode)) {
            finish();
        } else {
            MessageDialog.showMessage(mActivity, result.getString("message"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_go_change) {//去换卡

            // Hands the same three extras on, so the selection page can rebuild the bound card and
            // its list.
            LCBChangeCardSecondActivity.start(mActivity, merchantCode, orgId, assetJson);
            finish();
        } else if (v.getId() == R.id.btn_cancel_verify) {
            // 验证失败，取消操作
            cancelChange();
        } else if (v.getId() == R.id.btn_retry_upload) {
            // 重新操作
            LCBChangeCardSecondActivity.start(mActivity, merchantCode, orgId, assetJson);
            finish();
        } else if (v.getId() == R.id.btn_cancel_operation) {
            // 退出换卡
            cancelChange();
        } else if (v.getId() == R.id.btn_upload_cancel) {
            // 授权操作失败，退出换卡
            cancelChange();
        } else if (v.getId() == R.id.btn_upload_known) {
            // Only closes the page; no request is sent.
            finish();
        } else if (v.getId() == R.id.tv_call_center) {
            // callPhone is given the view itself rather than a number string.
            DensityUtils.callPhone(mActivity, callCenterView);
        }
    }

    public WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Titles longer than ten characters shrink the title text to size 14, for example a
            // 12-character title. Nothing here resets the size for a later, shorter title.
            if (view.getTitle() != null && view.getTitle().length() > 10) {
                getTitlebarView().getTitleView().setTextSize(14) ;
            }
            // A blank page title clears the bar.
            getTitlebarView().setTitle(RealmExtensionsKt.isBlank(view.getTitle()) ? "" : view.getTitle());
        }
    };

    /**
     * Cancels the application identified by serialNo for this user and JGBH. Success comes back as
     * doLCBCancelChangeCard, which closes the page.
     */
    public void cancelChange() {
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userIdCopy);
        params.put("JGBH", orgId);
        params.put("SLLS", serialNo);
        RequestFactory.sendProductWallet(mActivity, "1007_0001_34_00003_02", params, new ActionResponseHandler(this, "doLCBCancelChangeCard"));
    }

}
