/*
 * Handles tourist login, user checks and message sending, each built with Param and sent through
 * the model with compose().
 */
package com.android.liqiang.ebuy.activity.home.presenter

import com.android.liqiang.ebuy.activity.home.contract.RetrieveVisitorContract
import com.android.liqiang.ebuy.service.Param

class RetrieveVisitorPresenter:RetrieveVisitorContract.Presenter() {
    override fun touristLogin(phone: String, smCode: String) {
        mModel?.touristLogin(Param.touristLogin(phone, smCode))?.compose(compose())?.subscribe(loadingObserver{
            mView?.touristLoginSuccess(it)
        })
    }


    override fun checkUser(phone: String, code: String) {
        mModel?.checkUser(Param.checkUser(phone, code))?.compose(compose())?.subscribe(loadingObserver{
            // phone and code are echoed back with the result, so the view receives the inputs
            // alongside the response.
            mView?.checkUserSuccess(phone, code, it)
        })
    }

    override fun sendMessage(phone: String) {
        mModel?.sendMessage(Param.sendMessage(phone))
            ?.compose(compose())
            ?.subscribe(commonObserver{ })
    }
}
