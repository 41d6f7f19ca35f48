/*
 * Defines the MVP contract for looking up an order's shipment tracking, where the View receives
 * the result still wrapped in IData.
 */
package com.android.liqiang.ebuy.activity.order.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.LogisticalBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface LogisticalContract {

    interface View : IView {
        fun selectKuaiDiSuccess(data: IData<LogisticalBean>)
    }

    interface Model : IModel {
        fun selectKuaiDi(body: RequestBody): Observable<IData<LogisticalBean>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * Takes a bare order id, while the Model expects a RequestBody, so the body is built in
         * between.
         */
        abstract fun selectKuaiDi(orderId: String)
    }
}
