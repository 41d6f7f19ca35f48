/*
 * Presenter that checks the user's current password. It drives the view's loading indicator and
 * its success and error callbacks itself through a hand-written observer instead of a shared
 * helper.
 */
package com.android.liqiang.ebuy.activity.mine.setting.presenter

import com.android.framework.core.apiMsg
import com.android.liqiang.ebuy.activity.mine.setting.contract.ModifyPassContract
import com.android.liqiang.ebuy.service.Param
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ModifyPassPresenter : ModifyPassContract.Presenter(){
    override fun verifyOldPass(pass: String,phone:String) {
        mModel?.let{
            // The request body is built from both the password and the phone. Nothing runs if
            // mModel is null.
            it.verifyOldPass(Param.verifyOldPass(pass,phone))
                .compose(compose())
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {
                        mView?.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                         // Loading is shown as soon as the subscription starts, before any network
                         // result arrives.
                         mView?.showLoading()
                    }

                    override fun onNext(t: Any) {
                        // This hands back the password the user entered, not the response payload.
                        mView?.verifyOldPassSuccess(pass)
                    }

                    override fun onError(e: Throwable) {
                        // onComplete never runs after onError, so loading must be hidden here too
                        // before the server message and the error callback are shown.
                        mView?.hideLoading()
                        mView?.showMsg(e.apiMsg())
                        mView?.verifyOldPassError()
                    }

                })
        }
    }
}
