/*
 * Drives both calls with hand-written observers: subscribing shows loading, completion or error
 * hides it, and errors are shown as apiMsg text; pay also passes through ICompose.pay with the
 * view and payment type.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.presenter

import com.android.framework.core.apiMsg
import com.android.liqiang.ebuy.activity.mall.wallet.contract.RechargeContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.request.ChargeReserveRequest
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import android.app.Activity

class RechargePresenter : RechargeContract.Presenter() {

    override fun pay(payType: Int, money: String, reserveId: Long) {
        // The view is cast to Activity when the chain reaches this point, so a view that is not an
        // Activity makes the cast throw.
        mModel?.pay(ChargeReserveRequest(reserveId, money, payType))
                ?.compose(compose())
                ?.compose(ICompose.pay(mView as Activity,payType))
                ?.subscribe(object : Observer<Any> {
                    override fun onComplete() {
                        mView?.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mView?.showLoading()
                    }

                    // onPaySuccess runs for each item, whatever its value; the indicator stays
                    // until onComplete.
                    override fun onNext(data: Any) {
                        mView?.onPaySuccess()
                    }

                    // In RxJava, onComplete never follows onError, so loading must also be hidden
                    // here.
                    override fun onError(e: Throwable) {
                        mView?.hideLoading()
                        mView?.showMsg(e.apiMsg())
                    }
                })
    }


    /**
     * Same observer shape as pay but without the payment transformer; each value reaches the view
     * unchanged as Any.
     */
    override fun getSelectReserveMultiple() {
        mModel?.getSelectReserveMultiple()
                ?.compose(compose())
                ?.subscribe(object : Observer<Any> {
                    override fun onComplete() {
                        mView?.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mView?.showLoading()
                    }

                    override fun onNext(data: Any) {
                        mView?.initSelectReserveMultiple(data)
                    }

                    override fun onError(e: Throwable) {
                        mView?.hideLoading()
                        mView?.showMsg(e.apiMsg())
                    }
                })
    }
}
