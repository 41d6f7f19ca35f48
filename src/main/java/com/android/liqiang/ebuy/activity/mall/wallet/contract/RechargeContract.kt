/*
 * Declares two flows: getSelectReserveMultiple fetches untyped data that reaches the view as Any,
 * and pay sends a ChargeReserveRequest, with the view told only of success.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.service.request.ChargeReserveRequest
import io.reactivex.Observable

interface RechargeContract {
    interface Model : IModel {

        fun getSelectReserveMultiple(): Observable<IData<Any>>

        fun pay(request: ChargeReserveRequest): Observable<IData<Any>>
    }

    interface View : IView {

        fun initSelectReserveMultiple(data: Any)

        fun onPaySuccess()
    }

    abstract class Presenter : IPresenter<View, Model>() {

        abstract fun getSelectReserveMultiple()

        /**
         * money stays a String and goes into ChargeReserveRequest unchanged, next to reserveId and
         * payType.
         */
        abstract fun pay(payType: Int, money: String, reserveId: Long)
    }
}
