/*
 * Defines the home page contract: the Model fetches a HomeBean index and a list of
 * NotIsSpecialBean items, and the View takes each result through its own success callback.
 */
package com.android.liqiang.ebuy.fragment.home.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.cache.HomeBean
import com.android.liqiang.ebuy.data.cache.NotIsSpecialBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface HomeFragmentContract {

    interface Model : IModel {
        fun homePageIndex(): Observable<IData<HomeBean>>
        fun homePageAllGoods(body: RequestBody):Observable<IData<List<NotIsSpecialBean>>>

    }

    interface View : IView {
        fun homePageSuccess(data: IData<HomeBean>)
        fun homePageAllSuccess(data: IData<List<NotIsSpecialBean>>)

    }


    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun homePageIndex()
        /**
         * Takes only a page number, while the Model's homePageAllGoods takes a RequestBody.
         */
        abstract fun homePageAllGoods(page:Int)

    }





}
