/*
 * Shows where a request to change the bound bank card stands, and lets the user go on, retry or
 * cancel it. The static start method puts the institution code, audit number and user asset JSON
 * into the intent. init reads them back, parses the JSON and, when that JSON is not blank, asks
 * the server for the change result. The status code in the reply picks which of four layouts is
 * visible and fills it in, and the reply's serial number is kept for cancelCard. Both requests
 * report back through onActionCompleted or onActionFailed, told apart by the action string given
 * to each ActionResponseHandler.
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
 * Serves as the click listener for every button and for the call-center text, and as the
 * RequestListener for both requests it sends, so both share one loading dialog and one pair of
 * result callbacks.
 */
public class LCBChangeCardStartActivityAip extends BaseActivity2 implements View.OnClickListener, RequestListener {


    /**
     * Once the status reply arrives, exactly one of these is made visible for codes 1 to 5; any
     * other code leaves all four as the layout file set them.
     */
    public LinearLayout layoutCardOne;
    public LinearLayout layoutCardTwo;
    public LinearLayout layoutCardThree;
    public LinearLayout layoutCardFour;

    public ImageView bankIconView;
    public TextView bankNameView;
    public TextView bankTypeView;
    public TextView bankAccountView;
    public TextView failedReasonView;
    public TextView callCenterView;

    public Button goChangeButton;

    public Button cancelVerifyButton;
    public Button retryUploadButton;

    public Button cancelOperationButton;
    public Button uploadCancelButton;
    public Button uploadKnownButton;

    public WebView changeCardWebView;

    public String institutionCode;
    public String auditNumber;
    public String userAssetJson;
    /**
     * Filled from the status reply and sent by cancelCard, so it stays null until the status query
     * has succeeded.
     */
    public String serialNumber;
    public String statusCode;
    public String statusDescription;

    /**
     * Stays null when the asset JSON is blank or fails to parse; status 3 then shows its layout
     * without filling in the bank details.
     */
    public LCBUserAssetVo userAssetVo;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_lcb_change_card_start, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("更换绑定银行卡");
        layoutCardOne = (LinearLayout) this.findViewById(R.id.ll_change_card_layout_01);
        layoutCardTwo = (LinearLayout) this.findViewById(R.id.ll_change_card_layout_02);
        layoutCardThree = (LinearLayout) this.findViewById(R.id.ll_change_card_layout_03);
        layoutCardFour = (LinearLayout) this.findViewById(R.id.ll_change_card_layout_04);
        bankIconView = (ImageView) findViewById(R.id.iv_verify_bank_icon);
        bankNameView = (TextView) findViewById(R.id.tv_verify_bank_name);
        bankTypeView = (TextView) findViewById(R.id.tv_verify_bank_type);
        bankAccountView = (TextView) findViewById(R.id.tv_verify_bank_account);
        failedReasonView = (TextView) findViewById(R.id.tv_verify_failed_reason);
        callCenterView = (TextView) findViewById(R.id.tv_call_center);
        callCenterView.setOnClickListener(this);
        changeCardWebView = (WebView) findViewById(R.id.web_change_card);
        changeCardWebView.setWebViewClient(webViewClient);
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
        // With no extras, the request fields stay null and no status query is sent, so all four
        // layouts keep their initial visibility.
        if (this.getIntent().getExtras() == null) {
            return;
        }
        this.institutionCode = this.getIntent().getStringExtra("JGID");
        this.auditNumber = this.getIntent().getStringExtra("SHBH");
        this.userAssetJson = this.getIntent().getStringExtra("LCBUserAsset");
        // A parse failure only shows a toast; the status query below still runs, with userAssetVo
        // left null.
        if (!RealmExtensionsKt.isBlank(this.userAssetJson)) {
            try {
                this.userAssetVo = new LCBUserAssetVo(new RequestParams(this.userAssetJson));
            } catch (JsonParseException e) {
                this.showShortToast("解析数据有误");
            }
            RequestParams param = new RequestParams();
            // The user number and institution code pick the request whose status is asked for; the
            // reply comes back under the action "doLCBChangeCardResult".
            param.putString("YHBH", UserSession.userNo);
            param.putString("JGBH", this.institutionCode);
            RequestFactory.queryChangeCardResult(this.mActivity, param, new ActionResponseHandler(this, "doLCBChangeCardResult"));
        }
    }

    @Override
    public void onStartReq() {
        this.showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        this.dismissLoadingDialog();
    }


    @Override
    public void onActionCompleted(RequestParams result, String action) {
        if ("doLCBChangeCardResult".equals(action)) {
            // These three values are kept in fields because the failure text and cancelCard use
            // them after this callback returns.
            this.statusCode = result.getString("SQZT");
            this.statusDescription = result.getString("ZTMS");
            this.serialNumber = result.getString("SLLS");
            result.getString("XKKH");
            result.getString("YHDM");
            result.getString("YHMC");
            result.getString("KALX");
            // Shows the layout that matches the change-card status
            switch (Integer.parseInt(this.statusCode)) {
                case 1:
                case 4:
                    this.layoutCardOne.setVisibility(View.VISIBLE);
                    this.layoutCardTwo.setVisibility(View.GONE);
                    this.layoutCardThree.setVisibility(View.GONE);
                    this.layoutCardFour.setVisibility(View.GONE);
                    break;
                case 2:
                    this.layoutCardOne.setVisibility(View.GONE);
                    this.layoutCardTwo.setVisibility(View.VISIBLE);
                    changeCardWebView.loadUrl(PayConfig.currencyCode);
                    this.layoutCardThree.setVisibility(View.GONE);
                    this.layoutCardFour.setVisibility(View.GONE);
                    break;
                case 3:
                    this.layoutCardOne.setVisibility(View.GONE);
                    this.layoutCardTwo.setVisibility(View.GONE);
                    this.layoutCardThree.setVisibility(View.VISIBLE);
                    this.layoutCardFour.setVisibility(View.GONE);
                    // Without parsed asset data, layout three stays visible but its bank views
                    // keep their defaults.
                    if (userAssetVo == null) {
                        break;
                    }
                    if (!RealmExtensionsKt.isBlank(userAssetVo.getYHID())) {
                        // The logo is set only when the asset has a bank id and the logo table has
                        // an entry for that id; otherwise the icon keeps its default image.
                        if (!RealmExtensionsKt.isBlank(PayConfig.bankLogoResIds.get(userAssetVo.getYHID()))) {
                            bankIconView.setImageResource(PayConfig.bankLogoResIds.get(userAssetVo.getYHID()));
                        }
                    }
                    bankNameView.setText(userAssetVo.getYHMC());
                    // The stored bank type is shown through PayConfig.getBankDisplayName, not as
                    // the raw value.
                    bankTypeView.setText(PayConfig.getBankDisplayName(userAssetVo.getYHLX()));
                    bankAccountView.setText(userAssetVo.getYHKH());
                    break;
                case 5:
                    this.layoutCardOne.setVisibility(View.GONE);
                    this.layoutCardTwo.setVisibility(View.GONE);
                    this.layoutCardThree.setVisibility(View.GONE);
                    this.layoutCardFour.setVisibility(View.VISIBLE);
                    failedReasonView.setText("换卡失败原因：" + this.statusDescription);
                    break;
            }
        } else if ("doLCBCancelChangeCard".equals(action)) {
            // A successful cancel closes the screen.
            this.finish();
        }
    }

    @Override
    public void onActionFailed(RequestParams result, String action) {
        // If the status itself cannot be fetched, the screen closes. Other failures, such as a
        // failed cancel, show the server's message and leave the screen open.
        if ("doLCBChangeCardResult".equals(action)) {
            this.finish();
        } else {
            MessageDialog.showMessage(this.mActivity, result.getString("message"));
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Going on and retrying both open the next step with the same three values this screen
        // received, then close this screen so that going back skips it.
        if (id == R.id.btn_go_change || id == R.id.btn_retry_upload) {
            LCBChangeCardSecondActivity.start(this.mActivity, this.auditNumber, this.institutionCode, this.userAssetJson);
            this.finish();
        } else if (id == R.id.btn_cancel_verify || id == R.id.btn_cancel_operation || id == R.id.btn_upload_cancel) {
            cancelCard();
        } else if (id == R.id.btn_upload_known) {
            this.finish();
        } else if (id == R.id.tv_call_center) {
            DensityUtils.callNumber(mActivity, callCenterView);
        }
    }

    /**
     * These extra keys must match the ones init reads: "JGID", "SHBH" and "LCBUserAsset".
     */
    public static void start(Activity activity, String institutionCode, String auditNumber, String userAssetJson) {
        Intent intent = new Intent(activity, LCBChangeCardStartActivityAip.class);
        intent.putExtra("JGID", institutionCode);
        intent.putExtra("SHBH", auditNumber);
        intent.putExtra("LCBUserAsset", userAssetJson);
        activity.startActivity(intent);
    }


    /**
     * Cancels the request named by the user number, the institution code and the serial number
     * from the last status reply. Success finishes the activity, and failure shows the server
     * message.
     */
    public void cancelCard() {
        RequestParams param = new RequestParams();
        param.putString("YHBH", UserSession.userNo);
        param.putString("JGBH", this.institutionCode);
        param.putString("SLLS", this.serialNumber);
        RequestFactory.send(this.mActivity, "1007_0001_34_00003_02", param, new ActionResponseHandler(
                LCBChangeCardStartActivityAip.this, "doLCBCancelChangeCard"));
    }

    // Shows the loaded page's title, with a smaller font for long titles
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(final WebView view, String url) {
            // A title longer than ten characters shrinks the title text to 14. The size is not
            // restored when a later page has a shorter title.
            if (view.getTitle() != null && view.getTitle().length() > 10) {
                getTitlebarView().getTitleView().setTextSize(14);
            }
            // A blank or null page title is shown as an empty string.
            getTitlebarView().setTitle(RealmExtensionsKt.isBlank(view.getTitle()) ? "" : view.getTitle());
        }
    };
}
