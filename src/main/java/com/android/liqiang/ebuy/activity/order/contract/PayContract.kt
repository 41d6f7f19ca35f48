/*
 * Defines the MVP contract for checkout, starting either from one goods id with a count or from a
 * list of cart ids. Each route has a prepare call whose payload is an OrderBean and an order call
 * whose payload is a String. A separate pay call sends an OrderPayRequest.
 */
package com.android.liqiang.ebuy.activity.order.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.OrderBean
import com.android.liqiang.ebuy.service.request.OrderPayRequest
import io.reactivex.Observable
import okhttp3.RequestBody

interface PayContract {

    interface Model : IModel {
        fun buyNow(body: RequestBody): Observable<IData<OrderBean>>
        fun orderBuyNow(body: RequestBody): Observable<IData<String>>

        fun goodsCar(body: RequestBody): Observable<IData<OrderBean>>
        fun goodsCarOrder(body: RequestBody): Observable<IData<String>>

        fun pay(request: OrderPayRequest): Observable<IData<Any>>
    }

    interface View : IView {
        fun orderPrepareSuccess(data: IData<OrderBean>)
        /**
         * Receives the String payload of orderBuyNow or goodsCarOrder. That is the same type pay
         * accepts as its order id.
         */
        fun createOrderIdSuccess(data: IData<String>)
        fun paySuccess()
        fun payCancelError()
        /**
         * The star projection lets an IData with any payload type be passed.
         */
        fun errorFinished(data: IData<*>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun buyNow(goodsId: String, count: Int)
        /**
         * Repeats the goods id and count given to buyNow and adds the address id, bz and state.
         */
        abstract fun orderBuyNow(goodsId: String, count: Int,addressId: String,bz:String,state:Int)

        abstract fun goodsCar(ids: MutableList<String>)
        abstract fun goodsCarOrder(ids: MutableList<String>,addressId: String,bz:String,state:Int)

        /**
         * As in the order detail contract, the Model side receives these values only as one
         * OrderPayRequest.
         */
        abstract fun pay(payType: Int, orderId: String)
    }
}
