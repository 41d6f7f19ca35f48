package com.android.liqiang.ebuy.activity.home

import android.widget.TextView
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity

class AgreementActivity : BaseActivity() {

    /**
     * Values callers pass in the "intentWhich" extra. initView matches on them, so each must stay
     * distinct, and changing one breaks callers that send the old number.
     */
    companion object {
        const val whichAuth = 0
        const val whichLogin = 1
        const val whichVip = 2
        const val whichMaker = 3
        const val whichHelp = 4
        const val whichPlate = 5
    }

    // Picks the agreement title and text from the "intentWhich" extra; unknown values leave the views untouched.
    override fun initView() {
        // A missing "intentWhich" extra defaults to 1, so callers that omit it get the login
        // agreement (whichLogin).
        when (intent.getIntExtra("intentWhich", 1)) {
            whichAuth -> {
                findViewById<TextView>(R.id.topTitle).text="认证协议"
                findViewById<TextView>(R.id.tv_content).text = getAuth()
            }
            whichLogin -> {
                findViewById<TextView>(R.id.topTitle).text="壹企购软件登录协议"
                findViewById<TextView>(R.id.tv_content).text = getLogin()
            }
            whichVip -> {
                findViewById<TextView>(R.id.topTitle).text="企业会员用户使用协议"
                findViewById<TextView>(R.id.tv_content).text = getVip()
             }
            whichMaker -> {
                findViewById<TextView>(R.id.topTitle).text="超白金会员合作协议"
                findViewById<TextView>(R.id.tv_content).text = getMaker()
            }
            whichHelp -> {
                findViewById<TextView>(R.id.topTitle).text="帮助中心"
                findViewById<TextView>(R.id.tv_content).text = getHelp()
            }
            whichPlate -> {
                findViewById<TextView>(R.id.topTitle).text="365壹企购平台协议"
                findViewById<TextView>(R.id.tv_content).text = getPlate()
            }
        }
    }

    /**
     * Returns the fixed certification notice shown for whichAuth. Paragraphs are separated by
     * blank lines built from "\n" pairs.
     */
    private fun getAuth(): String {
        return "尊敬的VIP会员、白金会员、超白金会员和运营中心合作的商家:\n" +
                "\n" +
                "您好！欢迎您选择“壹企购”网络平台。为了更好地 保障您的权益，请在提交认证资料群前认真阅读本须知;\n" +
                "\n" +
                "1、您已完全了解壹企购平台的商业模式，并同意遵守壹企购平台的各项规则、制度；\n" +
                "\n" +
                "2、认证前，您已与运营中心签订了《超白金会员合作协议》或者《企业会员用户合作协议》，并且已经阅读同意壹企购平台的《平台免责声明》；\n" +
                "\n" +
                "3、我司授权运营中心签订的标准版本《超白金会员合作协议》或者《企业会员用户合作协议》，您已详细阅读并同意按照标准版本履行；\n" +
                "\n" +
                "4、我司不允许也不承认其他版本的《超白金会员合作协议》或者《企业会员用户合作协议》。请有意在平台注册账户的客户认真阅读本须知，您一旦注册，即视为同意本须知，且将按照本须知和标准版本《超白金会员合作协议》或者《企业会员用户合作协议》的内容忠实履行。\n" +
                ""

    }
}
