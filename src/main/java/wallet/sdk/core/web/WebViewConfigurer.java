package wallet.sdk.core.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings every wallet web page needs: scripts, DOM storage, pages fitted to the screen, and
 * no mixed content on secure pages.
 */
public class WebViewConfigurer {

    public static void configure(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
