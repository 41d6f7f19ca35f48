package com.android.liqiang.ebuy.activity.mine.wallet.view

import android.app.Activity
import android.content.Intent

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

import kotlinx.android.synthetic.main.mine_setting_activity_msg_verification.*

/**
 * 忘记支付密码
 */
class ForgetPayActivity : BasePresenterActivity<MsgVerifyPresenter, MsgVerifyModel>(), MsgVerifyContract.View {
    // Uses startActivityForResult so the caller gets this screen's result under its own request
    // code.
    companion object {
        fun open(context: Activity, request: Int) {
            val intent = Intent(context, ForgetPayActivity::class.java)
            context.startActivityForResult(intent, request)
        }
    }

    override fun getLayoutId() = R.layout.mine_setting_activity_msg_verification

    private lateinit var timer: ITimer
    // Verifies the stored phone number by SMS before moving on to setting a new pay password. The
    // send button starts a 60-second countdown and asks the presenter to send a code. The next
    // button requires a non-empty code and calls checkUser. On success, checkUserSuccess opens
    // PayPasswordActivity with request 1000, and an OK result for 1000 is passed back to this
    // screen's caller before it closes.
    override fun initView() {
        topTitle.text = "验证手机号"
        tv_msg_phone.text = ITools.valueString(EbuyApp.userInfo().phone)
        // Runs for 60 × 1000 ms with a 1000 ms tick, and is bound to the send-code view.
        timer = ITimer(60 * 1000, 1000, tv_get_verification_code)
        clicks(
            IBind(tv_get_verification_code) {
                // The countdown starts before the send request, whatever its outcome.
                timer.start()
                presenter.sendMessage(ITools.valueString(EbuyApp.userInfo().phone))
                et_verification_code.requestFocus()
            },
            IBind(tv_msg_next) {
                hideSoftInput()
                val code = et_verification_code.text.toString().trim()
                // The code is trimmed first, so input made only of spaces counts as empty.
                if (code.isEmpty()) {
                    IToast.showText(this@ForgetPayActivity, "请输入验证码")
                    return@IBind
                }
                presenter.checkUser(phone = ITools.valueString(EbuyApp.userInfo().phone), smCode = code)
            }
        )
    }

    override fun checkUserSuccess(smsCode: String, data: IData<Any>) {
        // Request code 1000 must match the branch in onActivityResult.
        PayPasswordActivity.openForSet(this, smsCode, ITools.valueString(EbuyApp.userInfo().phone), 1000)
    }

    // Clears the rejected code so the user has to enter it again.
    override fun checkUserError() {
        et_verification_code.setText("")
        et_verification_code.hint = "请输入验证码"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1000 -> {
                        // Forwards the data intent unchanged to this screen's caller.
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it does not keep running after the screen is destroyed.
        timer.onFinish()
        timer.cancel()
    }
}
