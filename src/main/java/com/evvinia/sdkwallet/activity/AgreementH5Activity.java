/*
 * Shows one web page in a WebView, chosen by the integer "agreementType" extra that launch or
 * launchWithUrl put on the Intent. init configures the WebView and the title bar, then maps that
 * code to an address. For most codes the address depends on PayConfig.environment.test; codes
 * 10010, 10022 and 10023 read it from the "url" extra instead. After loading, init installs
 * clients that log navigation, intercept some links, drive the progress bar and copy the page
 * title into the title bar. The back key and the left title button step back through WebView
 * history before closing, while the right button closes at once.
 */
package com.evvinia.sdkwallet.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.pay.settings.PayConfig;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.model.UserSession;
import app.helper.EmptyUtil;
import app.helper.KeyboardVisibilityHelper;
import wallet.sdk.core.web.DownloadHandler;
import wallet.sdk.core.web.WebViewConfigurer;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * The lint suppression covers the setJavaScriptEnabled(true) call in init; the RequestListener
 * callbacks below are all empty, so this screen sends no requests of its own.
 */
@SuppressLint("SetJavaScriptEnabled") public class AgreementH5Activity extends BaseActivity2 implements View.OnClickListener, RequestListener {
    public static final String TAG = AgreementH5Activity.class.getSimpleName();
    /**
     * Assigned only in init after the intent check, so onBackPressed and onClick depend on init
     * having got past that check.
     */
    public WebView webView;
    /**
     * Hidden when a load reaches 100 and shown again by onProgressChanged for any lower value.
     */
    public ProgressBar progressBar;

    /**
     * Supplies the layout that holds pwv_merchant_web and pb_web, which init looks up by id.
     */
    public void setLayout() {
        setContentView(R.layout.activity_merchant_web, FLAG_TITLE_LINEARLAYOUT);
    }

    public void init() {
        // Without an intent there is no code to map, so the activity toasts and closes; the return
        // keeps the rest of init from running against a null intent.
        if (getIntent() == null) {
            showShortToast("获取数据为空");
            finish();
            return;
        }
        new KeyboardVisibilityHelper(this);
        webView = (WebView) findViewById(R.id.pwv_merchant_web);
        progressBar = (ProgressBar) findViewById(R.id.pb_web);

        // Shared configuration runs first, so the user-agent and JavaScript settings that follow
        // take effect after it for those same settings.
        WebViewConfigurer.configure(mActivity, webView);

        // Appends a marker to the existing user agent instead of replacing it, so pages still
        // receive the platform's default string followed by the app suffix.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "/appId/com.example.wallet");
        webView.getSettings().setJavaScriptEnabled(true);  //需要js支持
        // Without a download listener the WebView does nothing when a page starts a download;
        // DownloadHandler receives those requests here.
        webView.setDownloadListener(new DownloadHandler(this));

        // The left button goes through onClick, which steps back in page history before it closes
        // the screen.
        getTitlebarView().getLeftBtn().setOnClickListener(this);
        Button rightBtn = getTitlebarView().getRightBtn();
        // The cast assumes the right button sits in a RelativeLayout. Its height is stretched to
        // the title bar and its width is fitted to the close text set below.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightBtn.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightBtn.setLayoutParams(layoutParams);
        rightBtn.setText("关闭");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);

        // 99999 is the fallback when the extra is missing: it matches no case, so url stays null
        // and the error toast below is shown.
        int agreementType = getIntent().getIntExtra("agreementType", 99999);
        String url = null;
        switch (agreementType) {
            // Most cases choose between a test address and a production address using
            // PayConfig.environment.test. Cases 10006, 10007, 10015 and 10039 use one fixed
            // address whatever that flag holds.
            case 10002:
                url = PayConfig.environment.test ?
                        "http://192.168.103.67/ets/html/payment/agreement/tlwallet/tranbankAgree.html" :
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/tranbankAgree.html";
                break;
            case 10003:
                url = PayConfig.environment.test ?
                        "http://192.168.103.67/ets/html/payment/agreement/tlwallet/payAgree.html" :
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/payAgree.html";
                break;
            case 10006:
                url = "https://qianbao.wallet.example/huodong/ljhb.html";
                break;
            case 10007://邀请有礼规则
                url = "https://qianbao.wallet.example/invite/rule.html";
                break;
            case 10004://服务协议
                url = PayConfig.environment.test ?
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/serviceAgree.html" :
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/serviceAgree.html";
                break;
            case 10005: //钱包业务规则
                url = PayConfig.environment.test ?
                        "http://192.168.11.147/ets/html/tlwallet/tlqb.html" :
                        "https://cashier.wallet.example/ets/html/tlwallet/tlqb.html";
                break;
            // UserSession.userIdCopy and idcardName are concatenated into the query exactly as
            // they are, so a null field becomes the literal text null in the address.
            case 10008:
                url = PayConfig.environment.test ?
                        "http://203.0.113.10:23603/service/gateway/api/happyYearStep1.jsp?recommendUuid=" + UserSession.userIdCopy + "&name=" + UserSession.idcardName :
                        "https://qianbao.wallet.example/service/gateway/api/happyYearStep1.jsp?recommendUuid=" + UserSession.userIdCopy + "&name=" + UserSession.idcardName;
                break;
            case 10009:
                url = PayConfig.environment.test ?
                        "http://203.0.113.10:23603/service/gateway/api/base/allbusAgree.jsp" :
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/allbusAgree.html";
                break;
            case 10011:
                url = PayConfig.environment.test ?
                        "http://192.168.103.67/ets/html/payment/agreement/tlwallet/paycodeusebook.html" :
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/paycodeusebook.html";
                break;
            case 10012: //建设银行协议
                url = PayConfig.environment.test ?
                        "http://192.168.103.67/ets/html/payment/agreement/tlwallet/bank/constructionBankAgreement.html" :
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/bank/constructionBankAgreement.html";
                break;
            case 10013:
                url = PayConfig.environment.test ?
                        "http://192.168.103.67/ets/html/payment/agreement/tlwallet/kpxy.html" :
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/kpxy.html";
                break;
            case 10014: //招商银行协议
                url = PayConfig.environment.test ?
                        "http://192.168.103.67/ets/html/payment/agreement/tlwallet/bank/merchantsBankAgreement.html"
                        :
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/bank/merchantsBankAgreement.html"
                ;
                break;
            case 10015:
                // Loads a page bundled in the app's assets, so no network host is involved.
                url = "file:///android_asset/oil_recharge_error_hint.html";
                break;
            // These codes take their address from the "url" extra written by launchWithUrl. If
            // they are started through launch, getStringExtra returns null and the error toast
            // follows.
            case 10010:
            case 10022:
            case 10023:
                url = getIntent().getStringExtra("url");
                break;
            case 10016://中国银行协议
                url = PayConfig.environment.test ?
                        "http://192.168.103.67/ets/html/payment/agreement/tlwallet/bank/chinaBankAgreement.html" :
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/bank/chinaBankAgreement.html";
                break;
            case 10017://农业银行协议
                url = PayConfig.environment.test ?
                        "http://192.168.103.67/ets/html/payment/agreement/tlwallet/bank/agriculturalBankAgreement.html" :
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/bank/agriculturalBankAgreement.html";
                break;
            case 10018://帮助中心
                url = PayConfig.environment.test ?
                        "http://192.168.14.25:9194/AllH5/xlb/helpCenterQ.html" :
                        "https://tgh5.wallet.example/AllH5/xlb/helpCenterQ.html";
                break;
            case 10019://信利保
                url = PayConfig.environment.test ?
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/bank/xinlibaoAgreement.html" :
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/bank/xinlibaoAgreement.html";
                break;
            case 10020://上海银行
                url = PayConfig.environment.test ?
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/bank/shanghaiBankAgreement.html" :
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/bank/shanghaiBankAgreement.html";
                break;
            case 10021://华夏银行
                url = PayConfig.environment.test ?
                        "http://192.168.103.67/ets/html/payment/agreement/tlwallet/bank/huaxiaBankAgreement.html" :
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/bank/huaxiaBankAgreement.html";
                break;
            case 10024://理财宝
                url = PayConfig.environment.test ?
                        "http://192.168.11.147/ets/html/payment/agreement/tlwallet/bank/licaibaoAgreement.html" :
                        "https://cashier.wallet.example/ets/html/payment/agreement/tlwallet/bank/licaibaoAgreement.html";
                break;
            case 10025://理财宝-FAQ
                url = PayConfig.environment.test ?
                        "http://192.168.12.121/ets/html/tlwallet/lcb/20170928FAQ1.html" :
                        "https://qianbao.wallet.example/ets/html/tlwallet/lcb/20170928FAQ1.html";
                break;
            case 10026://理财宝-FAQ
                url = PayConfig.environment.test ?
                        "http://192.168.12.121/ets/html/tlwallet/lcb/20170928FAQ2.html" :
                        "https://qianbao.wallet.example/ets/html/tlwallet/lcb/20170928FAQ2.html";
                break;
            case 10027://理财宝-分享
                url = PayConfig.environment.test ?
                        "http://192.168.12.121/ets/html/tlwallet/lcb/share1.html" :
                        "https://qianbao.wallet.example/ets/html/tlwallet/lcb/share1.html";
                break;
            case 10028://理财宝-分享
                url = PayConfig.environment.test ?
                        "http://192.168.12.121/ets/html/tlwallet/lcb/share2.html" :
                        "https://qianbao.wallet.example/ets/html/tlwallet/lcb/share2.html";
                break;
            case 10029://理财宝-分享
                url = PayConfig.environment.test ?
                        "http://192.168.12.121/ets/html/tlwallet/lcb/share3.html" :
                        "https://qianbao.wallet.example/ets/html/tlwallet/lcb/share3.html";
                break;
            case 10030://理财宝-产品推广-产品详情
                url = PayConfig.environment.test ?
                        "http://192.168.12.121/ets/html/tlwallet/lccptg/productDes.html" :
                        "https:/qianbao.wallet.example/ets/html/tlwallet/lccptg/productDes.html";
                break;
            case 10031://理财宝-产品推广
                url = PayConfig.environment.test ?
                        "http://192.168.12.121/ets/html/tlwallet/lccptg/fljf.html" :
                        "https://qianbao.wallet.example/ets/html/tlwallet/lccptg/fljf.html";
                break;
            case 10032://还款协议
                url = PayConfig.environment.test ?

                        "http://test.wallet.example/ets/html/payment/agreement/tlwallet/repayAgreement.html" :
                        "http://qianbao.wallet.example/ets/html/payment/agreement/tlwallet/repayAgreement.html";
                break;
            case 10033://调查问卷
                url = PayConfig.environment.test ?

                        "http://test.wallet.example/ets/html/tlwallet/question/question.html " :
                        "http://qianbao.wallet.example/ets/html/tlwallet/question/question.html";
                break;
            case 10034:
                url = PayConfig.environment.test ?

                        "" :
                        "https://qianbao.wallet.example/ets/out/TLwallet/20180823/xieyi.html";
                break;

            case 10039:
                url = "https://qianbao.wallet.example/ets/html/payment/agreement/tlwallet/payServiceAgreeback.html";
                break;
            default:
                break;
        }
        // A null url only produces a toast. The activity stays open with an empty WebView, and the
        // clients below are still installed.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            showShortToast("获取页面协议错误");
        }

        // The client decides what happens to navigations from inside the page and to certificate
        // problems.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(TAG, "==================webview url ---> " + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load, leaving the page unloaded; the only
                // trace is a log line.
                handler.cancel();
                Log.i(TAG, "https证书校验失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading--->url = " + url);
                // A link containing this scheme closes the screen, and returning true keeps the
                // WebView from trying to open it.
                if (url.contains("walletapp://goback.html")) {
                    finish();
                    return true;
                }
                // Links containing this prefix are consumed by returning true, so the WebView
                // never navigates to them. Uri.getQueryParameter returns null for a missing
                // context or name, and the StringBuilder then appends the text null.
                if (url.contains("http://qb.wallet.example/")) {
                    Uri uri = Uri.parse(url);
                    StringBuilder sharedUrl = new StringBuilder();
                    if (PayConfig.environment.test) {
                        sharedUrl.append("http://203.0.113.10:23603/service/gateway/api/happyYearStep2.jsp?");
                    } else {
                        sharedUrl.append("https://qianbao.wallet.example/service/gateway/api/happyYearStep2.jsp?");
                    }
                    sharedUrl.append("recommendUuid=").append(UserSession.userIdCopy);
                    sharedUrl.append("&context=").append(uri.getQueryParameter("context"));
                    sharedUrl.append("&name=").append(uri.getQueryParameter("name"));

                    return true;
                }

                // Any other address falls through to the default client behaviour, and the WebView
                // loads it itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        /**网页的title标题设置为应用的标题**/
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value makes it visible again. For example, a
                // load that finishes at 100 and is followed by a link reporting 10 shows the bar
                // again at 10.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 设置标题
                Log.i(TAG, "h5 title is --->" + title);
                // Titles longer than 10 characters switch the title text to size 14. Nothing
                // resets that size, so later, shorter titles on this screen keep it.
                if (title != null && title.length() > 10) {
                    getTitlebarView().getTitleView().setTextSize(14);
                }
                // A null or empty page title is shown as a blank title rather than keeping the
                // previous one.
                getTitlebarView().setTitle(EmptyUtil.isEmpty(title) ? "" : title);
            }
        });
    }

    public void onStartReq() {

    }

    public void onFinishReq() {

    }

    public void onActionCompleted(RequestParams response, String actionName) {
    }

    public void onActionFailed(RequestParams response, String actionName) {
        "doRecordShareInfo".equals(actionName);
    }


    /**
     * Walks back through the page history one entry at a time and closes the activity only from
     * the first page loaded.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The left button steps back when there is history and otherwise falls through to finish;
        // the right button finishes directly; any other view id returns without acting.
        int i = v.getId();
        if (i == R.id.btn_left) {
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            }
        } else if (i != R.id.btn_right) {
            return;
        }
        finish();
    }

    /**
     * Passes only the code, which suits codes that have a built-in address; codes 10010, 10022 and
     * 10023 would end with a null url.
     */
    public static void launch(Context context, int agreementType) {
        Intent intent = new Intent(context, AgreementH5Activity.class);
        intent.putExtra("agreementType", agreementType);
        context.startActivity(intent);
    }

    /**
     * The "url" extra is read only for codes 10010, 10022 and 10023; any other code ignores it and
     * uses its built-in address.
     */
    public static void launchWithUrl(Context context, int agreementType, String url) {
        Intent intent = new Intent(context, AgreementH5Activity.class);
        intent.putExtra("agreementType", agreementType);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
