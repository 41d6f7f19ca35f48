/*
 * Loads order details for a refund screen and submits refund applications. Both loaders report
 * through orderInfoSuccess. orderGoodsInfo reshapes its response first, while orderOrderInfo
 * passes its response straight through. The apply call uses loadingObserver and reports only
 * success.
 */
package com.android.liqiang.ebuy.activity.order.presenter

import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.order.contract.RefundContract
import com.android.liqiang.ebuy.data.bean.OrderDetailBean
import com.android.liqiang.ebuy.service.Param

class RefundPresenter : RefundContract.Presenter() {
    override fun orderGoodsInfo(orderId: String) {
        mModel?.let { mModel ->
            mModel.orderGoodsInfo(Param.singleKey("param", orderId))
                .compose(compose())
                .subscribe(pageObserver({
                    // Wraps the response in a new IData: the message is copied, and data becomes
                    // the payload's orderDetail(), or null when the payload is null.
                    val data = IData<OrderDetailBean>()
                    data.message = it.message
                    data.data = it.data?.orderDetail()
                    mView?.orderInfoSuccess(data)
                }))
        }
    }

    override fun orderOrderInfo(orderId: String) {
        mModel?.let { mModel ->
            mModel.orderOrderInfo(Param.singleKey("param", orderId))
                .compose(compose())
                .subscribe(pageObserver({
                    mView?.orderInfoSuccess(it)
                }))
        }
    }

    /**
     * Param.refundOrderApply receives refundOrderGoods with info and orderId, and nothing checks
     * the list first, so an empty list is sent as it is.
     */
    override fun refundOrderApply(info: String, orderId: String, refundOrderGoods: List<Map<String, String>>) {
        mModel?.let { mModel ->
            mModel.refundOrderApply(Param.refundOrderApply(info, orderId, refundOrderGoods))
                .compose(compose())
                .subscribe(loadingObserver({
                    mView?.refundOrderSuccess()
                }))
        }

    }
}
