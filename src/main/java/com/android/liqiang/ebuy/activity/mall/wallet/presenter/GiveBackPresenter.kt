/*
 * Puts the id in a request body under the key "param", runs the call through compose(), and calls
 * onRefundReserve from the loadingObserver callback.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.presenter

import com.android.liqiang.ebuy.activity.mall.wallet.contract.GiveBackContract
import com.android.liqiang.ebuy.service.Param

class GiveBackPresenter : GiveBackContract.Presenter() {
    override fun refundReserve(id: Long) {
        mModel?.refundReserve(Param.singleKey("param", id))?.
                compose(compose())?.
                subscribe(loadingObserver {
                    mView?.onRefundReserve()
                })
    }
}
