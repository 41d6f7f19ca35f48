/*
 * Runs the order-detail screen's server calls: each method builds request parameters, calls the
 * matching method on mModel, applies compose() and hands the result to mView through an observer.
 * If mModel is null the safe-call chain ends and no request is made. Query methods subscribe with
 * pageObserver; the cancel, confirm, delete and supplement actions subscribe with commonObserver;
 * payment subscribes with payObserver. All queries, old or new, goods or order, report to the same
 * orderInfoSuccess callback.
 */
package com.android.liqiang.ebuy.activity.order.presenter

import android.app.Activity

import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.order.contract.OrderDetailContract
import com.android.liqiang.ebuy.data.bean.OrderDetailBean
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param
import com.android.liqiang.ebuy.service.request.OrderPayRequest

class OrderDetailPresenter : OrderDetailContract.Presenter() {

    /**
     * Sends the order id under the key "param" and passes the response to the view unchanged.
     */
    override fun orderOrderInfo_new(orderId: String) {
        mModel?.orderOrderInfo_new(Param.singleKey("param", orderId))
                ?.compose(compose())
                ?.subscribe(pageObserver {
                    mView?.orderInfoSuccess(it)
                })
    }


    /**
     * The goods-info response is turned into an OrderDetailBean by orderDetail(), then rewrapped
     * in a new IData that keeps the original message, so the view gets the same orderInfoSuccess
     * callback as the order-info queries. A null data field stays null.
     */
    override fun orderGoodsInfo_new(orderId: String) {
        mModel?.orderGoodsInfo_new(Param.singleKey("param", orderId))
                ?.compose(compose())
                ?.subscribe(pageObserver {
                    val data = IData<OrderDetailBean>().apply {
                        message = it.message
                        this.data = it.data?.orderDetail()
                    }
                    mView?.orderInfoSuccess(data)
                })
    }


    /**
     * The success callback carries no response data; the view learns only that the call succeeded.
     */
    override fun supplement_new(invoiceId: Int, orderId: String) {
        mModel?.supplement_new(Param.supplement_new(invoiceId, orderId))
                ?.compose(compose())
                ?.subscribe(commonObserver {
                    mView?.supplementSuccess()
                })
    }


    override fun orderOrderInfo_old(orderId: String) {
        mModel?.orderOrderInfo_old(Param.singleKey("param", orderId))
                ?.compose(compose())
                ?.subscribe(pageObserver {
                    mView?.orderInfoSuccess(it)
                })
    }


    override fun orderGoodsInfo(orderId: String) {
        mModel?.orderGoodsInfo(Param.singleKey("param", orderId))
                ?.compose(compose())
                ?.subscribe(pageObserver {
                    val data = IData<OrderDetailBean>().apply {
                        message = it.message
                        this.data = it.data?.orderDetail()
                    }
                    mView?.orderInfoSuccess(data)
                })
    }


    /**
     * Cancel-refund, confirm and delete send the order id under "objId" rather than "param", and
     * all three report back through the same handleOperation callback.
     */
    override fun cancelRefund(orderId: String) {
        mModel?.cancelRefund(Param.singleKey("objId", orderId))
                ?.compose(compose())
                ?.subscribe(commonObserver {
                    mView?.handleOperation()
                })
    }

    override fun supplement(invoiceId: Int, orderId: String) {
        mModel?.supplement(Param.supplement(invoiceId, orderId))
                ?.compose(compose())
                ?.subscribe(commonObserver {
                    mView?.supplementSuccess()
                })
    }

    /**
     * Param.cancelOrder combines the order id with the cancellation text given in info.
     */
    override fun cancelOrder(orderId: String, info: String) {
        mModel?.cancelOrder(Param.cancelOrder(orderId, info))
                ?.compose(compose())
                ?.subscribe(commonObserver {
                    mView?.handleOperation()
                })
    }

    override fun confimOrder(orderId: String) {
        mModel?.confimOrder(Param.singleKey("objId", orderId))
                ?.compose(compose())
                ?.subscribe(commonObserver {
                    mView?.handleOperation()
                })
    }

    override fun delOrder(orderId: String) {
        mModel?.delOrder(Param.singleKey("objId", orderId))
                ?.compose(compose())
                ?.subscribe(commonObserver {
                    mView?.handleOperation()
                })
    }

    /**
     * The view must be an Activity, because the cast fails otherwise. ICompose.pay is applied
     * after the common compose() and gets the activity and pay type; only then does payObserver
     * run handleOperation.
     */
    override fun pay(payType: Int, orderId: String) {
        mModel?.pay(OrderPayRequest(orderId, payType))
                ?.compose(compose())
                ?.compose(ICompose.pay(mView as Activity, payType))
                ?.subscribe(payObserver {
                    mView?.handleOperation()
                })
    }

}
