/*
 * Declares the roles for refundReserve: the presenter takes a Long id, the model sends a
 * RequestBody and returns IData<Any>, and the view gets a callback with no data.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import okhttp3.RequestBody

interface GiveBackContract {
    interface Model : IModel {
        fun refundReserve(body: RequestBody): Observable<IData<Any>>
    }

    interface View : IView {

        fun onRefundReserve()
    }

    abstract class Presenter : IPresenter<View, Model>() {

        abstract fun refundReserve(id: Long)
    }
}
