/*
 * Builds the settings menu: each row opens another screen, the feedback row calls customer
 * service, and a statistics row appears only for users with a statistics link. The exit row runs
 * the full logout and returns to the login screen.
 */
package com.android.liqiang.ebuy.activity.mine.setting

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.ui.ShopUtils
import cn.xiaoneng.uiapi.Ntalker
import com.android.framework.external.IBind
import com.android.framework.external.IExternal
import com.android.framework.util.ISp
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.WebActivity
import com.android.liqiang.ebuy.activity.home.view.LoginActivity
import com.android.liqiang.ebuy.activity.mine.setting.view.PersonalActivity
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.data.db.User

class SettingActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_setting

    override fun initView() {
        findViewById<TextView>(R.id.topTitle).text = "设置"
        // The statistics row and its divider are made visible only when the user's statistics
        // value is non-empty; the same value is passed as the web page address when that row is
        // tapped.
        if (!TextUtils.isEmpty(EbuyApp.currentUser().statistics)) {
            findViewById<View>(R.id.bottomLine).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_statistics).visibility = View.VISIBLE

        }
        // A single clicks call binds all six rows, each IBind pairing a view with its tap action.
        clicks(IBind(findViewById<RelativeLayout>(R.id.rl_personal_data)) { startActivity(PersonalActivity::class.java) }, IBind(findViewById<RelativeLayout>(R.id.rl_personal_account_management)) { startActivity(AccountActivity::class.java) }, IBind(findViewById<RelativeLayout>(R.id.rl_about_us)) { startActivity(AboutActivity::class.java) },
                IBind(findViewById<RelativeLayout>(R.id.rl_feedback)) { ShopUtils.callCustomerService(this) },
                IBind(findViewById<RelativeLayout>(R.id.rl_statistics)) {
                    val bundle = Bundle()
                    bundle.putString("webTitle", "数据统计")
                    bundle.putString("webUrl", EbuyApp.currentUser().statistics)
                    startActivity(WebActivity::class.java, bundle)
                }, IBind(findViewById<TextView>(R.id.tvExit)) {
            // Logout clears local state in order: the stored user, the token, the app-level
            // session, then the IM account, before any screen change.
            User().logOut()
            ISp.setToken("")
            EbuyApp.onLogout()
            // 退出IM账号
            Ntalker.getBaseInstance().logout()
            IExternal.clearExcept(LoginActivity::class.java)
            this@SettingActivity.startActivity(Intent(this@SettingActivity, LoginActivity::class.java))
        })
    }
}
