/*
 * Every static start and launch overload ends in startMerchant, which fills the serverUrl,
 * merchantNo, serviceName, functionName and params extras; the title extra is read only if a
 * caller adds it itself. init sets up the WebView, picks the title and loads the address with
 * params appended. Both static flags are shared by all instances: onResume sets
 * isMerchantWebShowing and consumes shouldCloseOnReturn, and onDestroy clears the first.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * Web page of a merchant or of a wallet function the app has no native screen for. Extras:
 * "serverUrl" (page address), "merchantNo", "title", "params" (request parameters handed to the
 * page, appended as "params=" to the address), "serviceName", "functionName",
 * "webviewLoadingTyep" (how the page was asked for).
 * While it is on screen isMerchantWebShowing is true; a flow that finished elsewhere sets
 * shouldCloseOnReturn so the page closes when the user comes back to it.
 */
public class MerchantWebActivity extends BaseActivity2 implements View.OnClickListener {

	public static boolean isMerchantWebShowing = false;
	public static boolean shouldCloseOnReturn = false;

	public WebView webView;
	public ProgressBar progressBar;

	public static void start(Context context, String url) {
		startMerchant(context, "", url, "", "", "");
	}

	public static void start(Context context, String merchantNo, String url, String params) {
		startMerchant(context, merchantNo, url, "", "", params);
	}

	public static void start(Context context, String merchantNo, String url, String serviceName, String functionName, String params) {
		startMerchant(context, merchantNo, url, serviceName, functionName, params);
	}

	public static void startWithUrl(Context context, String url) {
		start(context, url);
	}

	public static void startWithParams(Context context, String merchantNo, String url, String serviceName, String functionName, String params) {
		startMerchant(context, merchantNo, url, serviceName, functionName, params);
	}

	public static void startMerchantPage(Context context, String merchantNo, String url, String serviceName, String functionName, String params) {
		startMerchant(context, merchantNo, url, serviceName, functionName, params);
	}

	public static void launch(Activity activity, String url) {
		start(activity, url);
	}

	public static void launch(Activity activity, String merchantNo, String url, String params) {
		start(activity, merchantNo, url, params);
	}

	public static void startMerchant(Context context, String merchantNo, String url, String serviceName, String functionName, String params) {
		Intent intent = new Intent(context, MerchantWebActivity.class);
		intent.putExtra("serverUrl", url);
		intent.putExtra("merchantNo", merchantNo);
		intent.putExtra("serviceName", serviceName);
		intent.putExtra("functionName", functionName);
		intent.putExtra("params", params);
		// Starting an activity from a context that is not an Activity, such as the application,
		// needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_merchant_web, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		webView = (WebView) findViewById(R.id.pwv_merchant_web);
		progressBar = (ProgressBar) findViewById(R.id.pb_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// A title extra always wins; the page's own title fills the bar only when no extra
				// was given.
				if (getIntent().getStringExtra("title") == null && title != null) {
					getTitlebarView().setTitle(title);
				}
			}
		});
		getTitlebarView().getLeftBtn().setOnClickListener(this);
		String title = getIntent().getStringExtra("title");
		getTitlebarView().setTitle(title != null ? title : "");
		String url = getIntent().getStringExtra("serverUrl");
		String params = getIntent().getStringExtra("params");
		// An empty or missing address closes the screen after a toast instead of loading a blank
		// page.
		if (url == null || url.length() == 0) {
			showShortToast("获取数据为空");
			finish();
			return;
		}
		if (params != null && params.length() > 0) {
			// The params string is URI-encoded and joined with "&" if the address already has a
			// query, else with "?"; e.g. page?a=1 with params "x y" loads page?a=1&params=x%20y.
			url = url + (url.contains("?") ? "&" : "?") + "params=" + android.net.Uri.encode(params);
		}
		webView.loadUrl(url);
	}

	@Override
	public void onResume() {
		super.onResume();
		isMerchantWebShowing = true;
		// The flag is cleared before finishing, so it acts on one return only.
		if (shouldCloseOnReturn) {
			shouldCloseOnReturn = false;
			finish();
		}
	}

	@Override
	public void onDestroy() {
		isMerchantWebShowing = false;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The title-bar back button and the system back key both step back through web history
		// first and leave only when there is no earlier page.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
