/*
 * Presenter for SMS verification. sendMessage asks for a code to be sent to a phone number, and
 * checkUser submits that phone with the code the user received. Each reports its outcome to the
 * view.
 */
package com.android.liqiang.ebuy.activity.mine.setting.presenter

import com.android.framework.core.apiMsg
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.setting.contract.MsgVerifyContract
import com.android.liqiang.ebuy.service.Param
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MsgVerifyPresenter : MsgVerifyContract.Presenter() {
    override fun checkUser(phone: String, smCode: String) {
        mModel?.let {
            // Both the phone and the code go into the body. The whole call is skipped when no
            // model is attached.
            it.checkUser(Param.checkUser(phone,smCode))
                .compose(compose())
                .subscribe(object : Observer<IData<Any>>{
                    override fun onComplete() {
                        mView?.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mView?.showLoading()
                    }

                    override fun onNext(t: IData<Any>) {
                        // The view gets the code it submitted together with the whole response, so
                        // it can read server data alongside the code.
                        mView?.checkUserSuccess(smCode,t)
                    }

                    override fun onError(e: Throwable) {
                        // Loading is hidden here as well, because onComplete never follows
                        // onError.
                        mView?.hideLoading()
                        mView?.showMsg(e.apiMsg())
                        mView?.checkUserError()
                    }
                })
        }
    }

    override fun sendMessage(phone: String) {
        mModel?.let {
            // This is fire-and-forget: it shows no loading indicator and ignores success. Only a
            // failure reaches the user, as a message from apiMsg.
            it.sendMessage(Param.singleKey("userPhone",phone))
                .compose(compose())
                .subscribe({}, { e -> mView?.showMsg(e.apiMsg()) })
        }
    }
}
