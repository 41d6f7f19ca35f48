/*
 * Asks the model for the tracking details of one delivery and hands the returned LogisticalBean to
 * the view.
 */
package com.android.liqiang.ebuy.activity.order.presenter

import com.android.liqiang.ebuy.activity.order.contract.LogisticalContract
import com.android.liqiang.ebuy.data.bean.LogisticalBean
import com.android.liqiang.ebuy.service.Param

class LogisticalPresenter:LogisticalContract.Presenter(){
    override fun selectKuaiDi(id: String) {
        // The id goes out under the key "deliveryId". A null mModel skips the request entirely.
        mModel?.selectKuaiDi(
            Param.singleKey("deliveryId",id)
        )
            ?.compose(compose())
            ?.subscribe(pageObserver<LogisticalBean> {
                mView?.selectKuaiDiSuccess(it)
            })
    }
}
