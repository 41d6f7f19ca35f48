/*
 * Defines the MVP contract for applying for an order refund. The Presenter can load goods info and
 * order details and submit the application. The View receives the order details in IData or a
 * success notice that carries no data.
 */
package com.android.liqiang.ebuy.activity.order.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.OrderDetailBean
import com.android.liqiang.ebuy.data.bean.SmallOrderBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface RefundContract {

    interface View : IView {
        fun orderInfoSuccess(data: IData<OrderDetailBean>)
        fun refundOrderSuccess()
    }

    interface Model : IModel {
        fun orderGoodsInfo(body: RequestBody): Observable<IData<SmallOrderBean>>
        /**
         * Declared with the same types as the order-info call in OrderDetailContract, but only in
         * a single variant.
         */
        fun orderOrderInfo(body: RequestBody): Observable<IData<OrderDetailBean>>
        fun refundOrderApply(body: RequestBody): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun orderGoodsInfo(orderId: String)
        abstract fun orderOrderInfo(orderId: String)
        /**
         * The images are passed as a list of string-to-string maps, and the type allows an empty
         * list. The Model gets the whole application as one RequestBody.
         */
        abstract fun refundOrderApply(orderId: String, reason: String, images: List<Map<String, String>>)
    }
}
