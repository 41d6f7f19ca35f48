/*
 * Home screen contract in three parts. The Presenter takes plain arguments, the Model returns
 * RxJava Observables of server replies, and the View gets each result through a success callback.
 */
package com.android.liqiang.ebuy.activity.home.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.UserBean
import com.android.liqiang.ebuy.data.cache.HomeBean
import com.android.liqiang.ebuy.data.cache.NotIsSpecialBean
import io.reactivex.Observable
import java.io.File
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 *@描述: 首页联系类
 */
interface HomeContract {

    /**
     * carNumberSuccess gets a bare Int and downloadSuccess gets a File. The Model yields
     * IData<Int> and a raw ResponseBody, so the result is unwrapped and written to disk before it
     * reaches the View.
     */
    interface View : IView {
        fun homePageTitleModelSuccess(data: IData<HomeBean>)
        fun homePageTitleModelPageSuccess(data: IData<List<NotIsSpecialBean>>)
        fun carNumberSuccess(count: Int)
        fun downloadSuccess(file: File)

        fun userInfoSuccess(data: IData<UserBean>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun homePageTitleModel()
        /**
         * Only the page number comes in here. The Model method takes a prepared RequestBody
         * instead.
         */
        abstract fun homePageTitleModelPage(page: Int)
        abstract  fun carNumber()
        abstract  fun download(url: String)

        abstract fun userInfo()
    }

    interface Model : IModel {
        fun homePageTitleModel(body: RequestBody): Observable<IData<HomeBean>>
        fun homePageTitleModelPage(body: RequestBody): Observable<IData<List<NotIsSpecialBean>>>
        fun carNumber(): Observable<IData<Int>>
        fun download(url: String): Observable<ResponseBody>

        fun userInfo(): Observable<IData<UserBean>>
    }

}
