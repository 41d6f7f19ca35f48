/*
 * Shows the about screen with a fixed title and version string and wires three taps: two agreement
 * rows open AgreementActivity, and the qualifications row opens WebActivity on a fixed page.
 */
package com.android.liqiang.ebuy.activity.mine.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.framework.external.IBind
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.AgreementActivity
import com.android.liqiang.ebuy.activity.home.WebActivity
import com.android.liqiang.ebuy.base.BaseActivity

class AboutActivity : BaseActivity() {

    lateinit var version: String

    override fun getLayoutId() = R.layout.activity_about

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TextView>(R.id.topTitle).text = "关于我们"
        // The version is a literal here, so it changes only when this string is edited.
        findViewById<TextView>(R.id.tv_edition_number).text = "1.4.2"
        // The two agreement rows differ only in the intentWhich extra they pass, 1 or 5.
        clicks(IBind(findViewById<TextView>(R.id.tv_agreement)) { startActivity(AgreementActivity::class.java, "intentWhich", 1) }, IBind(findViewById<TextView>(R.id.tv_agreement2)) { startActivity(AgreementActivity::class.java, "intentWhich", 5) })
        findViewById<RelativeLayout>(R.id.mIntent).setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("webTitle", "企业资质")
            intent.putExtra("webUrl", "https://shop.example/forApp/company_yyzz.html")
            startActivity(intent)
        }
    }
}
