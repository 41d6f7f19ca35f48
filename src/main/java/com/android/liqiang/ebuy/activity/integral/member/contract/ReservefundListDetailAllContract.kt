package com.android.liqiang.ebuy.activity.integral.member.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.member.bean.ReservefundDetail

import io.reactivex.Observable

import okhttp3.RequestBody

class ReservefundListDetailAllContract {
    interface View : IView {
        fun selectJfReserveLogInfoSucess(data: IData<ReservefundDetail>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * id is nullable. The model takes a RequestBody rather than the id, and the View callback may
         * receive null data.
         */
        abstract fun selectJfReserveLogInfo(id: String)
    }

    interface Model : IModel {
        fun selectJfReserveLogInfo(body: RequestBody): Observable<IData<ReservefundDetail>>
    }
}
