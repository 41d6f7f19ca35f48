/*
 * Declares the MVP contract for the custom-record list. It has a View callback, a Model that posts
 * a RequestBody and returns an Observable, and an abstract Presenter bound to both through
 * IPresenter.
 */
package com.android.liqiang.ebuy.activity.mine.customized.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.AppCustomRecordListBean
import io.reactivex.Observable
import okhttp3.RequestBody

class CustomListRequestContract {

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * Takes raw search and paging arguments, while the Model takes a ready RequestBody, so the
         * implementing presenter must build the body.
         */
        abstract fun selectMyAppCustomList(keyword: String, page: Int, showLoading: Boolean)
    }

    interface View : IView{
        fun onRequestCustomListSuccess(data: IData<List<AppCustomRecordListBean>>)
    }

    interface Model : IModel{
        fun selectMyAppCustomList(params: RequestBody): Observable<IData<List<AppCustomRecordListBean>>>
    }
}
