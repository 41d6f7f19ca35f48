/*
 * Declares the goods list contract. The presenter reads page parameters from an Intent, requests
 * eqg or jx list pages through a Model that takes a ready RequestBody, and navigates to the detail
 * and search-history screens. The View receives each page as IData of a mutable GoodListBean list,
 * and also receives a title through setTopTitle.
 */
package com.android.liqiang.ebuy.activity.integral.goods.contract

import android.content.Context
import android.content.Intent
import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.goods.bean.GoodListBean
import io.reactivex.Observable
import okhttp3.RequestBody

class GoodsListContract {
    interface View : IView {
        fun eqgListSucess(data: IData<MutableList<GoodListBean>>)

        fun jxListSucess(data: IData<MutableList<GoodListBean>>)

        fun setTopTitle(title: String)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * The Intent is nullable, so implementations must handle a screen started without one.
         */
        abstract fun getPageParams(intent: Intent?)

        abstract fun eqgList(
            page: Int,
            rows: Int,
            shopId: Int?,
            keyword: String?,
            mold: Boolean
        )

        abstract fun jxList(
            page: Int,
            rows: Int,
            shopId: Int?,
            keyword: String?,
            mold: Boolean
        )

        /**
         * shopId is a non-null Int here, while eqgList and jxList accept Int?. A caller holding a
         * nullable shop id must resolve it before navigating.
         */
        abstract fun intentToGoodsDetailActivity(
            context: Context,
            id: Int,
            num: Int,
            shopId: Int,
            supplierId: String?
        )

        abstract fun init()

        abstract fun intentToGoodsSearchHistoryActivity(context: Context)

        abstract fun requestNetwork(
            shopId: Int,
            sku: String?
        )
    }

    interface Model : IModel {
        fun eqgList(param: RequestBody): Observable<IData<MutableList<GoodListBean>>>

        fun jxList(param: RequestBody): Observable<IData<MutableList<GoodListBean>>>
    }
}
