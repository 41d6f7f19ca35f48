/*
 * Declares the MVP contract for the balance-detail screen. The presenter takes a page number and a
 * loading flag, the model is asked with a request body, and the resulting list comes back through
 * the view callback.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.BalanceDetailBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface IBalanceDetailContract {

    interface View : IView {
        /**
         * Receives the whole response wrapper, not just the list.
         */
        fun onUserMemberFindTMemberBalanceLogListByMe(data: IData<List<BalanceDetailBean>>)

    }

    abstract class Presenter : IPresenter<View, IBalanceDetailContract.Model>() {
        abstract fun userMemberFindTMemberBalanceLogListByMe(pageNum: Int, isShowLoading: Boolean)
    }

    interface Model : IModel {
        fun userMemberFindTMemberBalanceLogListByMe(body: RequestBody): Observable<IData<List<BalanceDetailBean>>>
    }

}
