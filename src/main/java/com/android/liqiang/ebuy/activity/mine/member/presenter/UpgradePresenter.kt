/*
 * Starts three payments: each builds a request carrying payType, applies compose() and then
 * ICompose.pay, and subscribes a payObserver whose callback reports success to the view.
 * ICompose.pay receives the view cast to Activity together with the same payType, so the view has
 * to be an Activity.
 */
package com.android.liqiang.ebuy.activity.mine.member.presenter

import android.app.Activity
import com.android.liqiang.ebuy.activity.mine.member.contract.IUpgradeContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.request.AddPartnerNumPayRequest
import com.android.liqiang.ebuy.service.request.UpgradePayRequest

class UpgradePresenter : IUpgradeContract.Presenter() {

    override fun addPartnerNumPay(payType: Int, num: Int) {

        mModel
                ?.addPartnerNumPay(AddPartnerNumPayRequest(num, payType))
                ?.compose(compose())
                ?.compose(ICompose.pay(mView as Activity, payType))
                ?.subscribe(payObserver {

                    mView?.addPartnerNumPaySuccess()
                })
    }

    override fun addSvipNumPay(payType: Int, num: Int) {

        mModel
                ?.addSvipNumPay(AddPartnerNumPayRequest(num, payType))
                ?.compose(compose())
                ?.compose(ICompose.pay(mView as Activity, payType))
                ?.subscribe(payObserver {

                    mView?.addSvipNumPaySuccess()
                })
    }

    override fun upgradePay(payType: Int) {

        mModel
                ?.upgradePay(UpgradePayRequest(payType))
                ?.compose(compose())
                ?.compose(ICompose.pay(mView as Activity, payType))
                ?.subscribe(payObserver {

                    mView?.upgradePaySuccess()
                })
    }
}
