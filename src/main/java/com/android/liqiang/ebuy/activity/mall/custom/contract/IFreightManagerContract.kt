/*
 * Contract with a single round trip: the presenter takes logistics and freightId as strings, the
 * model sends them as a RequestBody, and onUpdateLogistics only signals that the update finished.
 */
package com.android.liqiang.ebuy.activity.mall.custom.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import okhttp3.RequestBody

interface IFreightManagerContract {


    interface View : IView {
        fun onUpdateLogistics()
    }

    interface Model : IModel {
        fun updateLogistics(body: RequestBody): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun updateLogistics(logistics: String, freightId: String)
    }
}
