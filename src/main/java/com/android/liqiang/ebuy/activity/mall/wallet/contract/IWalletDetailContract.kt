/*
 * Declares a paged list flow for MallMoneyDetailData: the presenter gets a mall id, a page number
 * and a refresh flag, the model sends a prepared RequestBody, and the view receives the items.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.MallMoneyDetailData
import io.reactivex.Observable
import okhttp3.RequestBody

interface IWalletDetailContract {

    interface Model : IModel {
        /**
         * The model yields a MutableList inside IData, while the view callback takes a read-only
         * List.
         */
        fun jfmallSelectReserveLogList(body: RequestBody): Observable<IData<MutableList<MallMoneyDetailData>>>
    }

    interface View : IView {

        fun onJfmallSelectReserveLogList(data: List<MallMoneyDetailData>)
    }

    abstract class Presenter : IPresenter<View, Model>() {

        abstract fun jfmallSelectReserveLogList(mallId: String, page: Int, isRefresh: Boolean)
    }
}
