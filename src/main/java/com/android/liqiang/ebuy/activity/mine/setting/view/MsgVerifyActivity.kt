/*
 * Implements the SMS route to a new password: it sends a code to the current user's phone, then
 * checks the entered code with the presenter. The send button starts a countdown bound to that
 * button and requests the message. The next button submits the phone and the trimmed code. The
 * presenter replies via checkUserError or checkUserSuccess, and the latter passes the code on to
 * NewPassActivity under NewPassActivity.smsCode.
 */
package com.android.liqiang.ebuy.activity.mine.setting.view

import com.android.framework.external.IBind
import com.android.framework.http.IData
import com.android.framework.util.ITimer
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.setting.contract.MsgVerifyContract
import com.android.liqiang.ebuy.activity.mine.setting.model.MsgVerifyModel
import com.android.liqiang.ebuy.activity.mine.setting.presenter.MsgVerifyPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import kotlinx.android.synthetic.main.activity_check_msg_verify.*

class MsgVerifyActivity : BasePresenterActivity<MsgVerifyPresenter, MsgVerifyModel>(),
    MsgVerifyContract.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_check_msg_verify
    }

    override fun initView() {
        topTitle.text = "修改密码"
        tv_msg_phone.text = ITools.valueString(EbuyApp.currentUser().phone)
        // 60 000 ms in total with a 1000 ms interval, tied to the send-code view.
        timer = ITimer(60 * 1000L, 1000L, tv_get_verification_code)

        clicks(IBind(tv_get_verification_code) {
            timer.start()
            presenter.sendMessage(ITools.valueString(EbuyApp.currentUser().phone))//发送验证码
            et_verification_code.requestFocus()
        }, IBind(tv_msg_next) {
            hideSoftInput()
            val msg = et_verification_code.text.toString().trim()
            if (msg.isEmpty()) {
                IToast.showText(this@MsgVerifyActivity, "请输入验证码")
            } else {
                presenter.checkUser(ITools.valueString(EbuyApp.currentUser().phone), msg)//判断用户信息是否输入正确
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.onFinish()
        timer.cancel()
    }

    // Assigned only in initView; onDestroy reads it, so initView must have run before the activity
    // is destroyed or the access throws.
    lateinit var timer: ITimer

    // 验证错误
    override fun checkUserError() {
        et_verification_code.setText("")
        et_verification_code.hint = "请输入验证码"
    }

    // 验证正确
    override fun checkUserSuccess(smsCode: String, data: IData<Any>) {
        startActivity(
            NewPassActivity::class.java,
            NewPassActivity.smsCode,
            smsCode,
            true
        )
    }
}
