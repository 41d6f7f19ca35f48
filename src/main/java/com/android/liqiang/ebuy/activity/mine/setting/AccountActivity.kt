/*
 * Shows the current user's name and login type from EbuyApp.currentUser(), and opens
 * ModifyPassActivity when the change-password row is tapped.
 */
package com.android.liqiang.ebuy.activity.mine.setting

import android.widget.RelativeLayout
import android.widget.TextView
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.setting.view.ModifyPassActivity
import com.android.liqiang.ebuy.base.BaseActivity

class AccountActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_account

    override fun initView() {
        findViewById<TextView>(R.id.topTitle).text = "账号管理"
        findViewById<TextView>(R.id.tv_account_name).text = EbuyApp.currentUser().username
        // The type text comes from calling loginType() on the user, so it shows whatever that
        // method returns at screen setup.
        findViewById<TextView>(R.id.tv_account_type).text = EbuyApp.currentUser().loginType()
        clicks(findViewById<RelativeLayout>(R.id.rl_personal_update_password)) {
            startActivity(ModifyPassActivity::class.java)
        }
    }
}
