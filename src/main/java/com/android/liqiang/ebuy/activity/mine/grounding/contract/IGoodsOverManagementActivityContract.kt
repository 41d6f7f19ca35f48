/*
 * Defines the contract for the paged shelf item list. The presenter receives a query string, a
 * page number and a loading flag, and the model fetches one page as an Observable that the view
 * receives whole.
 */
package com.android.liqiang.ebuy.activity.mine.grounding.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.GoodsOverManagementBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface IGoodsOverManagementActivityContract {

    interface View : IView {
        fun onRequestJfUserGoodsListSuccess(data: IData<List<GoodsOverManagementBean>>)
    }

    interface Model : IModel {
        fun selectJfUserGoodsList(body: RequestBody): Observable<IData<List<GoodsOverManagementBean>>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun selectJfUserGoodsList(param: String,pageNum:Int,isShowLoading:Boolean)
    }
}
