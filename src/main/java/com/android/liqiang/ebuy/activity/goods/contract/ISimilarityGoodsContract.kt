/*
 * Declares the MVP contract for a single category-sorted goods query: the presenter takes plain
 * parameters, the model gets a RequestBody, and the view receives GoodsListBean lists.
 */
package com.android.liqiang.ebuy.activity.goods.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface ISimilarityGoodsContract {
    interface View : IView{
        fun onRequestSuccess(data: IData<List<GoodsListBean>>)
    }

    interface Model:IModel{
        fun goodsCatorySort(body: RequestBody): Observable<IData<List<GoodsListBean>>>
    }

    abstract class Presenter: IPresenter<View, Model>(){
        /**
         * Same parameters as `goodsCatorySort` in GoodsListContract.
         */
        abstract fun goodsCatorySort(sort: Int, keyword: String, shoppingCategroyId: Int, pageSize: Int, isRefresh: Boolean)
    }
}
