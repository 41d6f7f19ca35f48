/*
 * Declares the MVP contract for goods list queries. The presenter takes sort, keyword, category
 * id, page size and a refresh flag, while the model receives each request only as a RequestBody
 * and returns an Observable of GoodsListBean lists. All three queries report to the view through
 * the single `onRequestSuccess` callback, so the view cannot tell from the callback which query
 * produced the data.
 */
package com.android.liqiang.ebuy.activity.goods.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface GoodsListContract {

    interface View : IView {
        fun onRequestSuccess(data: IData<List<GoodsListBean>>)
    }

    interface Model : IModel {
        fun modelListFirstLevelGooods(body: RequestBody): Observable<IData<List<GoodsListBean>>>//获取模块优质商品
        fun goodsHomeSort(body: RequestBody): Observable<IData<List<GoodsListBean>>>//获取首页分类商品列表
        fun goodsCatorySort(body: RequestBody): Observable<IData<List<GoodsListBean>>>//获取分类商品列表
    }

    /**
     * Each abstract method has a model method of the same name; the model side takes only the
     * RequestBody.
     */
    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun modelListFirstLevelGooods(sort: Int, keyword: String, shoppingCategroyId: Int, pageSize: Int, isRefresh: Boolean)
        abstract fun goodsHomeSort(sort: Int, keyword: String, shoppingCategroyId: Int, pageSize: Int, isRefresh: Boolean)
        abstract fun goodsCatorySort(sort: Int, keyword: String, shoppingCategroyId: Int, pageSize: Int, isRefresh: Boolean)
    }


}
