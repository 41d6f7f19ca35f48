/*
 * Declares the contract for the paged list of cash applications. The presenter takes a page number
 * and a loading flag, the model posts a request body, and the view receives the wrapped reply.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.UserCashListBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface IPutForwardRecodContract {

    interface View : IView {
        fun requestSuccess(data: IData<UserCashListBean>)
    }

    interface Model : IModel {
        /**
         * Here the payload is the list bean itself, not a List as in the balance-log contract.
         */
        fun selectUserCashApplyList(body: RequestBody): Observable<IData<UserCashListBean>>
    }

    abstract class Presenter : IPresenter<IPutForwardRecodContract.View, IPutForwardRecodContract.Model>() {
        abstract fun selectUserCashApplyList(pageNum: Int, isShowLoading: Boolean)
    }

}
