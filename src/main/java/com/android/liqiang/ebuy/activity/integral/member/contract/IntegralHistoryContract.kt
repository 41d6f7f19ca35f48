package com.android.liqiang.ebuy.activity.integral.member.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.member.bean.IntegralHistoryBean

import io.reactivex.Observable

import okhttp3.RequestBody

class IntegralHistoryContract {
    interface View : IView {
        fun SelectJfUserLogListSucess(data: IData<MutableList<IntegralHistoryBean>>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * Page, timeType and isLoadMore arrive as separate values here. The model gets only the
         * single RequestBody built from them.
         */
        abstract fun SelectJfUserLogList(page: Int, timeType: String, isLoadMore: Boolean)
    }

    interface Model : IModel {
        fun SelectJfUserLogList(params: RequestBody): Observable<IData<MutableList<IntegralHistoryBean>>>
    }
}
