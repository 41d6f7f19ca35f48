package com.android.liqiang.ebuy.activity.mall.membership.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData

import io.reactivex.Observable

import okhttp3.RequestBody

/**
 * Declares the view, model and presenter roles for recharging points by mobile number and amount.
 * The model posts a RequestBody, and the view gets a success call with no data.
 */
interface MemberRechargeContract {

    interface Model : IModel {
        fun chargeJfPoint(chargeJfPointParam: RequestBody): Observable<IData<Any>>
    }

    interface View : IView {
        fun rechargeSuccess()
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun chargeJfPoint(mobile: String, amount: Double)
    }

}
