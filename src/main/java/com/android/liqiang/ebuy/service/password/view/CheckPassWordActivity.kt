/*
 * Hosts the pay-password flow as a screen. On start it triggers the balance lookup, then opens
 * either the password entry or the set-password screen. It reports the returned password, or a
 * cancel, to the callback held in IPassword.instance and then finishes.
 */
package com.android.liqiang.ebuy.service.password.view

import android.content.Intent
import android.view.View

import com.android.liqiang.ebuy.activity.mine.wallet.view.ForgetPayActivity
import com.android.liqiang.ebuy.activity.mine.wallet.view.PayPasswordActivity
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.service.password.contract.CheckPassWordContract
import com.android.liqiang.ebuy.service.password.model.CheckPassWordModel
import com.android.liqiang.ebuy.service.password.presenter.CheckPassWordPresenter

class CheckPassWordActivity : BasePresenterActivity<CheckPassWordPresenter, CheckPassWordModel>(), CheckPassWordContract.View {

    override fun setContentView(view: View?) {

    }
    /**
     * One request code serves both launched screens and onCheckFailed, so all three end in the
     * same branch of onActivityResult.
     */
    val requestGetPasswordCode = 1003
    override fun initView() {
        presenter?.userMemberFindTMemberBalanceByMe()
    }
    override fun getLayoutId(): Int {
        return 0
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked; only the password extra decides the outcome. For
        // example, null data gives "" and so onCancel.
        if (requestGetPasswordCode == requestCode){
            val password = data?.getStringExtra("password") ?: ""
            if (password.isEmpty()){
                IPassword.instance.checkPassWordCallBack?.onCancel()
            }else{
                IPassword.instance.checkPassWordCallBack?.onSuccess(password)
            }
            // Clearing the callback after one call means a later result cannot reach it again.
            IPassword.instance.checkPassWordCallBack  = null
            finish()
        }
    }
    override fun onCheckPassword() {

        PayPasswordActivity.openForPassword(this, requestGetPasswordCode)
    }

    override fun onOpenSetPassWord() {

        ForgetPayActivity.open(this, requestGetPasswordCode)
    }

    // The balance lookup failed: ends as a cancel, as a result without a password does.
    override fun onCheckFailed() {
        onActivityResult(requestGetPasswordCode, RESULT_CANCELED, null)
    }
}
