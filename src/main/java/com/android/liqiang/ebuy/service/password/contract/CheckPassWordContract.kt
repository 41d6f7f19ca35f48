/*
 * Defines the view, model and presenter roles of the pay-password check. The presenter asks the
 * model for the member balance record and answers the view through one of three callbacks.
 */
package com.android.liqiang.ebuy.service.password.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.BalanceBean

import io.reactivex.Observable

interface CheckPassWordContract {
    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun userMemberFindTMemberBalanceByMe()
    }
    interface View : IView {
        fun onCheckPassword()
        fun onOpenSetPassWord()
        fun onCheckFailed()
    }
    interface Model : IModel {
        fun userMemberFindTMemberBalanceByMe() : Observable<IData<BalanceBean>>
    }
}
