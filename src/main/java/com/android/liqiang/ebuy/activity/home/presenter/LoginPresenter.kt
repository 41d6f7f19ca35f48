/*
 * Sends phone and password, packed by Param, through the model and passes the login result to the
 * view on success.
 */
package com.android.liqiang.ebuy.activity.home.presenter

import com.android.liqiang.ebuy.activity.home.contract.LoginContract
import com.android.liqiang.ebuy.service.Param

class LoginPresenter: LoginContract.Presenter() {
    override fun login(phone: String, pass: String) {
        mModel?.login(Param.login(phone, pass))?.compose(compose())?.subscribe(loadingObserver{
            mView?.loginSuccess(it)
        })
    }

}
