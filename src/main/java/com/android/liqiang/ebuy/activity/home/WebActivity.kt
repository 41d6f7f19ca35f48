/*
 * Shows an IWeb view that loads the URL and title passed as intent extras and exposes this
 * activity to the page's JavaScript as "ebuy". The hardware back key and the top back button both
 * call the view's goBack, while the close button jumps to ReservefundHomeActivity. onDestroy
 * removes the JavaScript interface before the superclass tears the activity down.
 */
package com.android.liqiang.ebuy.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.TextView
import cn.xiaoneng.uiapi.Ntalker
import com.android.framework.external.IExternal
import com.android.framework.util.ISp
import com.android.framework.wedgit.IToast
import com.android.framework.wedgit.IWeb
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.view.LoginActivity
import com.android.liqiang.ebuy.activity.integral.member.view.ReservefundHomeActivity
import com.android.liqiang.ebuy.activity.mine.common.ExtensionActivity
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.data.db.User

@SuppressLint("NewApi")
class WebActivity : BaseActivity() {


    /**
     * Intent extra keys read in initView: webUrl is the page to load and webTitle is the top bar
     * text.
     */
    companion object {
        const val webUrl = "webUrl"
        const val webTitle = "webTitle"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initView() {
        findViewById<TextView>(R.id.topTitle).text = intent.getStringExtra(webTitle)
        findViewById<ImageView>(R.id.topClose).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.topClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val homeCollect = Intent(baseContext, ReservefundHomeActivity::class.java)
                // CLEAR_TOP finishes any activities above an existing ReservefundHomeActivity in
                // the task instead of stacking a new one on top.
                homeCollect.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(homeCollect)
                finish()
            }
        })
        findViewById<IWeb>(R.id.wv).loadUrl(intent.getStringExtra(webUrl))
        findViewById<IWeb>(R.id.wv).addJavascriptInterface(this, "ebuy")
        // The safe call means the click handler is attached only when the layout contains topBack.
        getView().findViewById<TextView>(R.id.topBack)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<IWeb>(R.id.wv).goBack(this@WebActivity)
                }
            })
        }
    }


    override fun onBackPressed() {
        findViewById<IWeb>(R.id.wv).goBack(this)
    }

    override fun onDestroy() {
        findViewById<IWeb>(R.id.wv).removeJavascriptInterface("ebuy")
        super.onDestroy()
    }

    /**
     * Methods marked JavascriptInterface are called on a WebView background thread, not the main
     * thread.
     */
    @JavascriptInterface
    fun toExtensionCode() {
        startActivity(ExtensionActivity::class.java)
    }

    @JavascriptInterface
    fun toGetTokenAction(): String {
        return ISp.getToken()
    }

    @JavascriptInterface
    fun tokenInv() {
        // Posted to the UI thread because the toast and activity changes need it. Local user data,
        // the token, the app's user and the Ntalker session are cleared before every activity
        // except LoginActivity is closed and login is opened.
        runOnUiThread(object : Runnable {
            override fun run() {
                IToast.errorText(applicationContext, "登录失效，请重新登录")
                User().logOut() //清空用户资料本地缓存
                ISp.setToken("")
                EbuyApp.clearUser()
                Ntalker.getBaseInstance().logout() //logout时调用
                IExternal.clearExcept(LoginActivity::class.java)
                startActivity(Intent(this@WebActivity, LoginActivity::class.java))
            }
        })
    }

}
