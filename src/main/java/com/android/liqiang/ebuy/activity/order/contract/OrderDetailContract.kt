/*
 * Defines the MVP contract for the order detail screen, covering loading, ending, cancelling and
 * paying for an order. Presenter methods take plain ids and values. Model methods take a
 * RequestBody, or an OrderPayRequest for payment, and return Observables of IData. Of the three
 * View callbacks, only orderInfoSuccess carries data.
 */
package com.android.liqiang.ebuy.activity.order.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.OrderDetailBean
import com.android.liqiang.ebuy.data.bean.SmallOrderBean
import com.android.liqiang.ebuy.service.request.OrderPayRequest
import io.reactivex.Observable
import okhttp3.RequestBody

interface OrderDetailContract {

    interface View : IView {
        fun orderInfoSuccess(data: IData<OrderDetailBean>)

        fun supplementSuccess()

        fun handleOperation()

    }

    interface Model : IModel {
        fun supplement(body: RequestBody): Observable<IData<Any>>
        /**
         * The _new and plain variants share the same parameter and result types, so the caller
         * chooses the endpoint by method name, not by signature.
         */
        fun supplement_new(body: RequestBody): Observable<IData<Any>>

        /**
         * No View callback in this contract takes a SmallOrderBean; only OrderDetailBean has a
         * matching callback.
         */
        fun orderGoodsInfo(body: RequestBody): Observable<IData<SmallOrderBean>>
        fun orderGoodsInfo_new(body: RequestBody): Observable<IData<SmallOrderBean>>

        fun orderOrderInfo_new(body: RequestBody): Observable<IData<OrderDetailBean>>
        fun orderOrderInfo_old(body: RequestBody): Observable<IData<OrderDetailBean>>

        fun delOrder(body: RequestBody): Observable<IData<Any>>
        fun confimOrder(body: RequestBody): Observable<IData<Any>>
        fun cancelOrder(body: RequestBody): Observable<IData<Any>>
        fun cancelRefund(body: RequestBody): Observable<IData<Any>>

        /**
         * This is the only Model method here that takes a request object instead of a RequestBody.
         */
        fun pay(request: OrderPayRequest): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun supplement(payType: Int, orderId: String)
        abstract fun supplement_new(payType: Int, orderId: String)

        abstract fun orderGoodsInfo(orderId: String)
        abstract fun orderGoodsInfo_new(orderId: String)

        abstract fun orderOrderInfo_new(orderId: String)
        abstract fun orderOrderInfo_old(orderId: String)

        abstract fun delOrder(orderId: String)
        abstract fun confimOrder(orderId: String)
        /**
         * Unlike delOrder, confimOrder and cancelRefund, which need only the order id, cancelling
         * also needs a reason string.
         */
        abstract fun cancelOrder(orderId: String,reason:String)
        abstract fun cancelRefund(orderId: String)
        /**
         * The Model's pay accepts only an OrderPayRequest, so the payType and order id have to be
         * carried in that one object.
         */
        abstract fun pay(payType:Int,orderId: String)
    }
}
