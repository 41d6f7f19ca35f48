/*
 * Sends a logistics update built from the param and id strings, then tells the view through
 * onUpdateLogistics. Nothing from the response is passed on.
 */
package com.android.liqiang.ebuy.activity.mall.custom.presenter

import com.android.liqiang.ebuy.activity.mall.custom.contract.IFreightManagerContract
import com.android.liqiang.ebuy.service.Param

class FreightManagerPresenter : IFreightManagerContract.Presenter() {
    override fun updateLogistics(param: String, id: String) {
        mModel?.updateLogistics(Param.updateLogistics(param, id))?.compose(compose())
            ?.subscribe(loadingObserver {
                mView?.onUpdateLogistics()
            })
    }
}
