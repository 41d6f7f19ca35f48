/*
 * Search contract: the Presenter takes a page number and keyword, the Model posts a RequestBody,
 * and the View receives a list of NotIsSpecialBean.
 */
package com.android.liqiang.ebuy.activity.home.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.cache.NotIsSpecialBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface SearchContract {
    interface View : IView {
        fun onSearchSuccess(data: IData<List<NotIsSpecialBean>>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun modelListSearch(page: Int, keyword: String)
    }

    interface Model : IModel {
        fun modelListSearch(body: RequestBody): Observable<IData<List<NotIsSpecialBean>>>
    }
}
