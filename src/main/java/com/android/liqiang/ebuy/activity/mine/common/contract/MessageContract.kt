/*
 * Sets out the announcement list parts: the Presenter takes a page number and a loading flag, the
 * Model posts a request body for that page, and the View receives the IData list.
 */
package com.android.liqiang.ebuy.activity.mine.common.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.ProclamationBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface MessageContract {
    interface Model : IModel {
        /*公告列表*/
        fun announceMentPage(body: RequestBody): Observable<IData<List<ProclamationBean>>>
    }

    interface View : IView {
        fun onRequestSuccess(data: IData<List<ProclamationBean>>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * The presenter builds the request body from page, so callers never make the body
         * themselves.
         */
        abstract fun announceMentPage(page: Int, isShowLoading: Boolean)
    }
}
