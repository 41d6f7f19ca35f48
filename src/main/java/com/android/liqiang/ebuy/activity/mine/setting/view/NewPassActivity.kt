/*
 * Takes a new password twice, validates it, and submits it either as a change authorized by the
 * old password or as a reset authorized by an SMS code. Which route runs depends on the extra the
 * launching screen supplied: ModifyPassActivity supplies oldPass and MsgVerifyActivity supplies
 * smsCode. When the presenter reports success through passwordSuccess, the screen clears the
 * user's session state and returns to the login screen.
 */
package com.android.liqiang.ebuy.activity.mine.setting.view

import android.content.Intent
import cn.xiaoneng.uiapi.Ntalker
import com.android.framework.external.IExternal
import com.android.framework.http.IData
import com.android.framework.util.ISp
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.view.LoginActivity
import com.android.liqiang.ebuy.activity.mine.setting.contract.NewPassContract
import com.android.liqiang.ebuy.activity.mine.setting.model.NewPassModel
import com.android.liqiang.ebuy.activity.mine.setting.presenter.NewPassPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.db.User
import kotlinx.android.synthetic.main.activity_new_password.*

class NewPassActivity : BasePresenterActivity<NewPassPresenter, NewPassModel>(),
    NewPassContract.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_new_password
    }

    var oldPassStr: String? = null
    var smsCodeStr: String? = null
    override fun initView() {
        topTitle.text = "修改密码"
        oldPassStr = intent.getStringExtra(oldPass)
        smsCodeStr = intent.getStringExtra(smsCode)
        clicks(tv_pass_submit, {
            hideSoftInput()
            val newPass = et_new_pass_word.text.toString().trim()
            val newPass2 = et_new_pass_word2.text.toString().trim()
            // Checks run in order and stop at the first failure. For example, "abc12" in the first
            // box is only five characters, so it shows the length toast before the second box is
            // looked at.
            if (newPass.isEmpty()) {
                IToast.showText(this@NewPassActivity, "请输入新密码")
            } else if (newPass.length < 6) {
                IToast.showText(this@NewPassActivity, "密码长度至少6位")
            } else if (newPass2.isEmpty()) {
                IToast.showText(this@NewPassActivity, "请再次输入新密码")
            } else if (newPass2.length < 6) {
                IToast.showText(this@NewPassActivity, "密码长度至少6位")
            } else if (newPass != newPass2) {
                IToast.showText(this@NewPassActivity, "两次密码输入不一致")
            } else {
                //修改密码
                if (!oldPassStr.isNullOrEmpty()) {
                    presenter.modifyPassword(oldPassStr!!, ITools.valueString(EbuyApp.currentUser().phone), newPass2)//修改密码
                }
                // 重置密码
                if (!smsCodeStr.isNullOrEmpty()) {
                    presenter.resetPassword(smsCodeStr!!, ITools.valueString(EbuyApp.currentUser().phone), newPass2)//重置密码
                }

            }
        })
    }

    override fun passwordSuccess(data: IData<Any>) {
        IToast.showText(this@NewPassActivity, "密码修改成功")
        // Local user data, the stored token, the app session and the Ntalker session are all
        // cleared before the stack is trimmed to LoginActivity, so the relaunched login screen
        // finds no saved token.
        User().logOut()
        //清除登录令牌
        ISp.setToken("")
        EbuyApp.onLogout()
        //小能客服退出登录
        Ntalker.getBaseInstance().logout()
        IExternal.clearExcept(LoginActivity::class.java)
        startActivity(Intent(this, LoginActivity::class.java))
    }

    companion object {
        const val oldPass = "oldPass"
        const val smsCode = "smsCode"
    }
}
