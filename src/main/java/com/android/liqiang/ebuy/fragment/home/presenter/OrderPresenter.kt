/*
 * Loads paged order lists and runs single-order actions for the order screen. The six list methods
 * wrap the page number in a Param and subscribe through listObserver with the caller's loading
 * flag. All six deliver to the same orderSuccess callback, so the view has to know which list it
 * asked for. The four actions wrap the order id, subscribe through loadingObserver, and report
 * success through a callback with no arguments.
 */
package com.android.liqiang.ebuy.fragment.home.presenter

import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.MyOrderBean
import com.android.liqiang.ebuy.fragment.home.contract.OrderContract
import com.android.liqiang.ebuy.service.Param

/**
 * 订单列表
 */
class OrderPresenter : OrderContract.Presenter() {
    /**
     * 全部订单
     */
    override fun allOrder(pageNo: Int, isShowLoading: Boolean) {
        // isShowLoading goes straight to listObserver; this presenter never reads it. The other
        // list methods pass it on the same way.
        mModel?.allOrder(
            Param.pageNo(pageNo)
        )?.compose(compose())?.subscribe(listObserver<MutableList<MyOrderBean>>(isShowLoading) { data ->
            mView?.orderSuccess(data)
        })
    }
    /**
     * 退款维权
     */
    override fun refundMyOrder(pageNo: Int, isShowLoading: Boolean) {
        mModel?.refundMyOrder(
            Param.pageNo(pageNo)
        )?.compose(compose())?.subscribe(listObserver<MutableList<MyOrderBean>>(isShowLoading) { data ->
            mView?.orderSuccess(data)
        })
    }

    /**
     * 待付款
     */
    override fun noPayOrder(pageNo: Int,isShowLoading: Boolean) {
        mModel?.noPayOrder(
            Param.pageNo(pageNo)
        )?.compose(compose())?.subscribe(listObserver<MutableList<MyOrderBean>>(isShowLoading) { data ->
            mView?.orderSuccess(data)
        })
    }
    /**
     * 待发货
     */
    override fun waitDeliveryOrder(pageNo: Int,isShowLoading: Boolean) {
        // Builds its page argument with Param.pageNum rather than Param.pageNo, as do
        // waitReceiveOrder and haveReceiveOrder.
        mModel?.waitDeliveryOrder(
            Param.pageNum(pageNo)
        )?.compose(compose())?.subscribe(listObserver<MutableList<MyOrderBean>>(isShowLoading) { data ->
            mView?.orderSuccess(data)
        })
    }
    /**
     * 待收货
     */
    override fun waitReceiveOrder(pageNo: Int,isShowLoading: Boolean) {
        mModel?.waitReceiveOrder(
            Param.pageNum(pageNo)
        )?.compose(compose())?.subscribe(listObserver<MutableList<MyOrderBean>>(isShowLoading) { data ->
            mView?.orderSuccess(data)
        })
    }
    /**
     * 已收货
     */
    override fun haveReceiveOrder(pageNo: Int,isShowLoading: Boolean) {
        mModel?.haveReceiveOrder(
            Param.pageNum(pageNo)
        )?.compose(compose())?.subscribe(listObserver<MutableList<MyOrderBean>>(isShowLoading) { data ->
            mView?.orderSuccess(data)
        })
    }
    /**
     * 确认订单（用户）
     */
    override fun confimOrder(orderId: String) {
        // The order id is sent under the key "objId" through Param.singleKey. delOrder and
        // cancelRefund use the same key and form.
        mModel?.confimOrder(
            Param.singleKey("objId",orderId)
        )?.compose(compose())?.subscribe(loadingObserver<Any> { data ->
            mView?.confimOrderSuccess()
        })
    }

    /**
     * 取消订单
     */
    override fun cancelOrder(orderId: String,info: String) {
        // Param.cancelOrder builds the request from both the order id and the info text, unlike
        // the single-key actions.
        mModel?.cancelOrder(
            Param.cancelOrder(orderId, info)
        )?.compose(compose())?.subscribe(loadingObserver<Any> { data ->
            mView?.cancelOrderSuccess()
        })
    }

    /**
     * 删除订单
     */
    override fun delOrder(orderId: String) {
        // The emitted value is ignored; delOrderSuccess only signals that the request succeeded.
        mModel?.delOrder(
            Param.singleKey("objId",orderId)
        )?.compose(compose())?.subscribe(loadingObserver<Any> { data ->
            mView?.delOrderSuccess()
        })
    }
    /**
     * 取消售后
     */
    override fun cancelRefund(orderId: String) {
        // Like the other actions, cancelRefundSuccess is called only from the loadingObserver
        // success path.
        mModel?.cancelRefund(
            Param.singleKey("objId",orderId)
        )?.compose(compose())?.subscribe(loadingObserver<Any> { data ->
            mView?.cancelRefundSuccess()
        })
    }
}
