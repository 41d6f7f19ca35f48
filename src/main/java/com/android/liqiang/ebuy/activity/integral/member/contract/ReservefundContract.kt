/*
 * Contract declared as an interface, with two requests that take no parameters. Each has its own
 * model Observable and its own view success callback.
 */
package com.android.liqiang.ebuy.activity.integral.member.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.member.bean.Reservefund
import com.android.liqiang.ebuy.data.bean.SelectJfMallBean

import io.reactivex.Observable

interface ReservefundContract {
    interface View : IView {
        /**
         * Receives the result of selectJfMall.
         */
        fun selectJfMallSucess(data: IData<SelectJfMallBean>)
        /**
         * Receives the result of selectMallInfo, as a Reservefund bean.
         */
        fun selectMallInfoSucess(data: IData<Reservefund>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun selectJfMall()
        abstract fun selectMallInfo()
    }

    interface Model : IModel {
        fun selectJfMall(): Observable<IData<SelectJfMallBean>>
        fun selectMallInfo(): Observable<IData<Reservefund>>
    }
}
