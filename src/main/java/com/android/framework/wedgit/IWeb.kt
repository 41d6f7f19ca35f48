/*
 * A WebView from the com.tencent.smtt SDK that draws a thin horizontal progress bar across its top
 * and keeps link navigation inside itself. The init block adds the bar as a child view and
 * installs a client that loads each requested URL in this view. It also installs a Client that
 * drives the bar from load progress, and applies the settings in initWebViewSettings.
 * goBack(activity) steps back through history and finishes the activity once no history is left.
 */
package com.android.framework.wedgit

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.android.framework.R
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class IWeb(context: Context, attrs: AttributeSet) : WebView(context, attrs) {

    /**
     * Created in init with a height of 10 pixels, and hidden whenever load progress reaches 100.
     */
    @JvmField
    val progressbar: ProgressBar

    init {
        //进度条
        progressbar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        progressbar.setLayoutParams(
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                10
            )
        )
        progressbar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_states, null))
        addView(progressbar)
        setWebViewClient(object : WebViewClient() {
            // Loading the URL here and returning true keeps navigation in this view. The !! throws
            // if webView is null.
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                webView!!.loadUrl(url)
                return true
            }
        })
        setDrawingCacheEnabled(true)
        setWebChromeClient(Client())
        initWebViewSettings()
        view.isClickable = true
    }

    inner class Client : WebChromeClient() {
        /**
         * At 100 the bar is hidden. Any lower value shows it again and sets its progress, so a new
         * page load brings the bar back.
         */
        override fun onProgressChanged(webView: WebView?, newProgress: Int) {
            if (newProgress == 100) {
                progressbar.visibility = View.GONE
            } else {
                if (progressbar.visibility == View.GONE) {
                    progressbar.visibility = View.VISIBLE
                }
                progressbar.progress = newProgress
            }
            super.onProgressChanged(webView, newProgress)
        }
    }

    /**
     * Turns on JavaScript, DOM storage, database, file access, zoom and multiple windows.
     * LOAD_NO_CACHE makes pages load from the network rather than the cache, even though app cache
     * is enabled.
     */
    private fun initWebViewSettings() {
        val webSetting = settings
        webSetting.javaScriptEnabled = true
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        webSetting.allowFileAccess = true
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSetting.setSupportZoom(true) //支持缩放
        webSetting.builtInZoomControls = true //启用内置缩放控件
        webSetting.useWideViewPort = true
        webSetting.setSupportMultipleWindows(true)
        webSetting.setLoadWithOverviewMode(true)
        webSetting.setAppCacheEnabled(true)
        webSetting.databaseEnabled = true
        webSetting.setDomStorageEnabled(true)
        webSetting.setGeolocationEnabled(true)
        webSetting.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        webSetting.pluginState = WebSettings.PluginState.ON_DEMAND
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    /**
     * Steps back one history entry when one exists. Otherwise it finishes the given activity, so
     * going back from the first page closes the screen.
     */
    fun goBack(activity: Activity) {
        if (canGoBack()) {
            goBack()
        } else {
            activity.finish()
        }
    }
}
