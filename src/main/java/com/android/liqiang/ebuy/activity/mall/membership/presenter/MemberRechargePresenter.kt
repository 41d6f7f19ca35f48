/*
 * Sends a points recharge for a phone number through the model and tells the view rechargeSuccess
 * from loadingObserver's callback; a null mModel skips the request.
 */
package com.android.liqiang.ebuy.activity.mall.membership.presenter

import com.android.liqiang.ebuy.activity.mall.membership.contract.MemberRechargeContract
import com.android.liqiang.ebuy.service.Param

class MemberRechargePresenter : MemberRechargeContract.Presenter() {
    override fun chargeJfPoint(phone: String, point: Double) {
        mModel?.chargeJfPoint(Param.recharge(phone, point))
            ?.compose(compose())
            ?.subscribe(loadingObserver {
                mView?.rechargeSuccess()
            })
    }
}
