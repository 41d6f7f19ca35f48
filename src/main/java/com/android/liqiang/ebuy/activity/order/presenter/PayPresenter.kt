/*
 * Drives checkout for the view: it prepares an order from one product or from cart ids, creates
 * the order and then pays it. Each method does nothing while mModel is null. Otherwise it builds
 * the request body through Param or OrderPayRequest and runs the model's call through compose().
 * pageObserver or payObserver then reports the result to the view.
 */
package com.android.liqiang.ebuy.activity.order.presenter

import android.app.Activity
import com.android.liqiang.ebuy.activity.order.contract.PayContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param
import com.android.liqiang.ebuy.service.request.OrderPayRequest

class PayPresenter : PayContract.Presenter() {
    override fun buyNow(goodsId: String, num: Int) {
        // The lambda parameter shadows the nullable property, so the chain below works on a
        // non-null model.
        mModel?.let { mModel ->
            mModel.buyNow(Param.buyNow(goodsId, num))
                .compose(compose())
                .subscribe(pageObserver({ mView?.orderPrepareSuccess(it) }, {
                    mView?.errorFinished(it)
                }))
        }
    }

    override fun goodsCar(ids: MutableList<String>) {
        mModel?.let { mModel ->
            mModel.goodsCar(Param.singleKey("ids", ids))
                .compose(compose())
                .subscribe(pageObserver({ mView?.orderPrepareSuccess(it) }, {
                    mView?.errorFinished(it)
                }))
        }
    }

    /**
     * Unlike the preparation calls, no error callback is passed here, so failures get only
     * pageObserver's default handling.
     */
    override fun goodsCarOrder(ids: MutableList<String>, aId: String, desc: String, id: Int) {
        mModel?.let { mModel ->
            mModel.goodsCarOrder(Param.goodsCarOrder(ids, aId, desc, id))
                .compose(compose())
                .subscribe(pageObserver({ mView?.createOrderIdSuccess(it) }))
        }
    }

    override fun orderBuyNow(goodsId: String, num: Int, userAddressId: String, desc: String, id: Int) {
        mModel?.let { mModel ->
            mModel.orderBuyNow(Param.orderBuyNow(goodsId, num, userAddressId, desc, id))
                .compose(compose())
                .subscribe(pageObserver({ mView?.createOrderIdSuccess(it) }))
        }
    }

    override fun pay(payType: Int, orderId: String) {
        mModel?.let { mModel ->
            mModel.pay(OrderPayRequest(orderId = orderId, payType = payType))
                .compose(compose())
                .compose(ICompose.pay(mView as Activity, payType))
                .subscribe(payObserver({ mView?.paySuccess() }, { mView?.payCancelError() }))
        }
    }

}
