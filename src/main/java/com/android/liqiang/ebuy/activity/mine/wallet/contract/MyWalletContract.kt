/*
 * Declares the contract for reading the wallet balance. The presenter call takes no arguments, and
 * the view gets the wrapped BalanceBean.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.BalanceBean
import io.reactivex.Observable

interface MyWalletContract {

    interface View : IView {
        fun onUserMemberFindTMemberBalanceByMe(data: IData<BalanceBean>)

    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun userMemberFindTMemberBalanceByMe()
    }

    interface Model : IModel {
        /**
         * No request body is built, unlike the other wallet models.
         */
        fun userMemberFindTMemberBalanceByMe(): Observable<IData<BalanceBean>>
    }

}
