/*
 * Packs the code, phone and new password with Param, sends them through the model under a loading
 * observer and hands the response to the view.
 */
package com.android.liqiang.ebuy.activity.home.presenter

import com.android.liqiang.ebuy.activity.home.contract.ResetPasswordContract
import com.android.liqiang.ebuy.service.Param

class ResetPasswordPresenter : ResetPasswordContract.Presenter() {
    override fun resetPassword(code: String, phone: String, pass: String) {
        mModel?.resetPassword(Param.resetPassword(code, phone, pass))?.compose(compose())?.subscribe(loadingObserver {
            mView?.resetPasswordSuccess(it)

        })
    }
}
