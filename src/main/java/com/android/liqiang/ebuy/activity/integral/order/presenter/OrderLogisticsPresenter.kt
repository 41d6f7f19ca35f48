/*
 * Runs the logistics request. It wraps the string through Param.deliveryInfo, sends it via the
 * model, applies the shared compose() transformer, subscribes with pageObserver and forwards each
 * DeliveryDetail result to the view.
 */
package com.android.liqiang.ebuy.activity.integral.order.presenter

import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.order.bean.DeliveryDetail
import com.android.liqiang.ebuy.activity.integral.order.contract.OrderLogisticsContract
import com.android.liqiang.ebuy.service.Param

class OrderLogisticsPresenter : OrderLogisticsContract.Presenter() {
    override fun getOrderLogistics(param: String, loadmore: Boolean) {
        // The ?. chain sends no request when mModel is null, and a result arriving after mView is
        // null is dropped.
        mModel?.getOrderLogistics(Param.deliveryInfo(param))
            ?.compose(compose())?.subscribe(pageObserver<DeliveryDetail> {
                mView?.initOrderLogistics(it)
            })
    }

}
