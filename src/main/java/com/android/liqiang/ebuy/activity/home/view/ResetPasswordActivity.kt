/*
 * Finishes a password reset: it reads the phone and SMS code passed in under the companion keys,
 * checks that the two new-password fields are filled and equal, and sends code, phone and password
 * to the presenter. On success the presenter calls resetPasswordSuccess, which toasts and closes
 * the screen with the same slide-out as the back link.
 */
package com.android.liqiang.ebuy.activity.home.view

import app.common.util.PayCallbacks
import app.home.widget.LoginPlaceholderAdapter

import com.android.framework.external.IBind
import com.android.framework.http.IData
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.contract.ResetPasswordContract
import com.android.liqiang.ebuy.activity.home.model.ResetPasswordModel
import com.android.liqiang.ebuy.activity.home.presenter.ResetPasswordPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.wedgit.SLinearLayoutManager

import kotlinx.android.synthetic.main.activity_reset_password.*

class ResetPasswordActivity : BasePresenterActivity<ResetPasswordPresenter, ResetPasswordModel>(false), ResetPasswordContract.View {
    override fun resetPasswordSuccess(data: IData<Any>) {
        IToast.showText(this, "密码重置成功")
        finish()
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
    }

    // Both are set in initView; reading them earlier throws UninitializedPropertyAccessException.
    private lateinit var phoneStr: String
    private lateinit var smsCode: String

    // Extra keys a caller must use when starting this screen.
    companion object {
        const val phone = "phone"
        const val code = "code"
    }

    override fun initView() {
        PayCallbacks.setStatusBarTextColor(window)
        phoneStr = intent.getStringExtra(phone)
        smsCode = intent.getStringExtra(code)

        recyclerView.adapter = LoginPlaceholderAdapter()
        val linearLayoutManager = SLinearLayoutManager(this)
        linearLayoutManager.setSpeedFactor(15f)//调整手指滑动速率
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.smoothScrollToPosition(Int.MAX_VALUE)
        clicks(IBind(tv_back_login) {
            finish()
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        }, IBind(tv_submit_modify) {
            val newPass = et_input_reset_new_password.text.toString().trim()
            val againPass = et_input_reset_new_password_again.text.toString().trim()
            // Both fields are trimmed before comparing, so "abc" and "abc " match and "abc" is
            // sent; the presenter gets the code first, then the phone.
            when {
                newPass.isEmpty() -> IToast.showText(this, "请输入新密码")
                againPass.isEmpty() -> IToast.showText(this, "请再次输入新密码")
                newPass != againPass -> IToast.showText(this, "请输入相同的密码")
                else -> presenter.resetPassword(smsCode, phoneStr, againPass)
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_reset_password
}
