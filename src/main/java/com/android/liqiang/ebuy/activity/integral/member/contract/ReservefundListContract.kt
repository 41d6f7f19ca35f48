/*
 * MVP contract for a paged list of reserve records. The presenter takes a page, a row count and a
 * flag. The model answers a single RequestBody with an Observable, and the view gets the full
 * wrapper.
 */
package com.android.liqiang.ebuy.activity.integral.member.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.member.bean.ReservefundBean

import io.reactivex.Observable

import okhttp3.RequestBody

class ReservefundListContract {
    interface View : IView {
        /**
         * Receives the IData wrapper, not only the list.
         */
        fun selectJfReserveListSucess(data: IData<MutableList<ReservefundBean>>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * page, row and isHead are passed separately. The model receives them only inside one RequestBody
         * body.
         */
        abstract fun selectJfReserveList(page: Int, row: Int, isHead: Boolean)
    }

    interface Model : IModel {
        fun selectJfReserveList(body: RequestBody): Observable<IData<MutableList<ReservefundBean>>>
    }
}
