/*
 * Handles the first step of changing a password: the user either proves the old password here or
 * follows the underlined link to the SMS verification screen. The next button sends the trimmed
 * old password with the current user's phone to the presenter. The presenter answers through
 * verifyOldPassError or verifyOldPassSuccess. Success opens NewPassActivity carrying the old
 * password under NewPassActivity.oldPass.
 */
package com.android.liqiang.ebuy.activity.mine.setting.view

import android.graphics.Paint
import com.android.framework.external.IBind
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.setting.contract.ModifyPassContract
import com.android.liqiang.ebuy.activity.mine.setting.model.ModifyPassModel
import com.android.liqiang.ebuy.activity.mine.setting.presenter.ModifyPassPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import kotlinx.android.synthetic.main.activity_modify_password.*

class ModifyPassActivity : BasePresenterActivity<ModifyPassPresenter, ModifyPassModel>(),
    ModifyPassContract.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_modify_password
    }

    override fun initView() {
        topTitle.text = "修改密码"

        // Assigning flags replaces the whole set and drops anti-aliasing, which is why the next
        // line turns it back on.
        tv_message_verify.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_message_verify.paint.isAntiAlias = true

        tv_phone.text = ITools.valueString(EbuyApp.currentUser().phone)

        clicks(IBind(tv_message_verify) {
            startActivity(MsgVerifyActivity::class.java)
        }, IBind(tv_next) {
            hideSoftInput()
            var oldPass = et_old_pass_word.text.toString().trim()
            if (oldPass.isEmpty()) {
                IToast.showText(this@ModifyPassActivity, "请输入原有密码")
            } else {
                presenter.verifyOldPass(oldPass, ITools.valueString(EbuyApp.currentUser().phone))//判断用户信息是否输入正确
            }
        })
    }

    // 原密码验证没有通过
    override fun verifyOldPassError() {
        // Clearing the rejected entry lets the hint reappear so the user types the old password
        // again.
        et_old_pass_word.setText("")
        et_old_pass_word.hint = "请输入原有密码"
    }

    //原密码验证通过
    override fun verifyOldPassSuccess(oldPass: String) {
        startActivity(
            NewPassActivity::class.java,
            NewPassActivity.oldPass,
            oldPass,
            true
        )
    }

}
