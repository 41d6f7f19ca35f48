/*
 * Defines the order list contract. Six Model queries each return an Observable of an IData-wrapped
 * MyOrderBean list, and the View has one callback, orderSuccess, for that list type. Four actions
 * on a single order return IData<Any>, and each has its own View success callback that takes no
 * arguments.
 */
package com.android.liqiang.ebuy.fragment.home.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.MyOrderBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface OrderContract {
    interface Model : IModel {
        fun allOrder(body: RequestBody): Observable<IData<MutableList<MyOrderBean>>>
        fun noPayOrder(body: RequestBody): Observable<IData<MutableList<MyOrderBean>>>
        fun waitDeliveryOrder(body: RequestBody): Observable<IData<MutableList<MyOrderBean>>>
        fun waitReceiveOrder(body: RequestBody): Observable<IData<MutableList<MyOrderBean>>>
        fun haveReceiveOrder(body: RequestBody): Observable<IData<MutableList<MyOrderBean>>>
        fun refundMyOrder(body: RequestBody): Observable<IData<MutableList<MyOrderBean>>>
        fun delOrder(body: RequestBody):  Observable<IData<Any>>
        fun confimOrder(body: RequestBody):  Observable<IData<Any>>
        fun cancelOrder(body: RequestBody):  Observable<IData<Any>>
        fun cancelRefund(body: RequestBody):  Observable<IData<Any>>
    }

    interface View : IView {
        fun orderSuccess(data: IData<MutableList<MyOrderBean>>)
        fun delOrderSuccess()
        fun confimOrderSuccess()
        fun cancelOrderSuccess()
        fun cancelRefundSuccess()
    }


    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * Each list action takes a page and a refresh flag, while orderSuccess has only the IData
         * list as its parameter.
         */
        abstract fun allOrder(page: Int,refresh: Boolean)
        abstract fun noPayOrder(page: Int,refresh: Boolean)
        abstract fun waitDeliveryOrder(page: Int,refresh: Boolean)
        abstract fun waitReceiveOrder(page: Int,refresh: Boolean)
        abstract fun haveReceiveOrder(page: Int,refresh: Boolean)
        abstract fun refundMyOrder(page: Int,refresh: Boolean)
        abstract fun delOrder(id:String)
        abstract fun confimOrder(id: String)
        /**
         * cancelOrder is the only order action with a second argument, reason; the other three
         * take just the order id.
         */
        abstract fun cancelOrder(id: String,reason:String)
        abstract fun cancelRefund(id: String)

    }
}
