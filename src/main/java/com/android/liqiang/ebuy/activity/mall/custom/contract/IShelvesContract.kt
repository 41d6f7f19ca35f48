/*
 * Contract for a paged goods listing: the presenter loads categories, runs a keyword search
 * filtered by topCategoryId and adds one item by mallGoodsId, name and skuId; every model call
 * except getTopcategoryFirst takes a RequestBody.
 */
package com.android.liqiang.ebuy.activity.mall.custom.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.CategoryFirstBean
import com.android.liqiang.ebuy.data.bean.ShelvesListBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface IShelvesContract {
    interface View : IView {
        /**
         * Receives a plain list, while jfuserGoodsSearch below gets the whole IData wrapper.
         */
        fun getTopcategoryFirst(categoryFirstList: List<CategoryFirstBean>)
        fun jfuserGoodsSearch(data: IData<MutableList<ShelvesListBean>>)
    }

    interface Model : IModel {

        // 一级分类
        fun getTopcategoryFirst(): Observable<IData<MutableList<CategoryFirstBean>>>

        // 用户商品列表
        fun jfuserGoodsSearch(body: RequestBody): Observable<IData<MutableList<ShelvesListBean>>>

        fun addShopMall(body: RequestBody): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {

        abstract fun getTopcategoryFirst()
        /**
         * Paging is driven by currentPage and pageCount from the caller; the contract keeps no
         * page state.
         */
        abstract fun jfuserGoodsSearch(
            keywords: String,
            topCategoryId: String,
            currentPage: Int,
            pageCount: Int,
            isShowLoading: Boolean
        )

        abstract fun addShopMall(mallGoodsId: String, name: String, skuId: String)


    }
}
