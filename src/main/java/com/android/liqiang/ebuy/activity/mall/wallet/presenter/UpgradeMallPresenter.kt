/*
 * Starts openMall from a payment type, runs the model's stream through compose() and ICompose.pay
 * with the view cast to Activity, and reports results with loading shown on subscribe and hidden
 * on complete or error.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.presenter

import com.android.framework.core.apiMsg
import com.android.liqiang.ebuy.activity.mall.wallet.contract.IUpgradeMallContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.request.OpenMallPayRequest
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import android.app.Activity

class UpgradeMallPresenter : IUpgradeMallContract.Presenter() {

    /**
     * Inside run, openMall resolves to the model's version, which takes the request, not this Int
     * overload.
     */
    override fun openMall(payType: Int) {
        mModel?.run {
            openMall(OpenMallPayRequest(payType))
                    ?.compose(compose())?.compose(ICompose.pay(mView as Activity,payType))
                    ?.subscribe(object : Observer<Any> {
                        override fun onComplete() {
                            mView?.hideLoading()
                        }

                        override fun onSubscribe(d: Disposable) {
                            mView?.showLoading()
                        }

                        override fun onNext(data: Any) {
                            mView?.onOpenMall()
                        }

                        // onComplete does not follow an error, so loading is hidden here too.
                        override fun onError(e: Throwable) {
                            mView?.hideLoading()
                            mView?.showMsg(e.apiMsg())
                        }
                    })
        }
    }
}
