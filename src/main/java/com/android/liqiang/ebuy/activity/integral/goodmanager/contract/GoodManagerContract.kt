/*
 * Declares the MVP contract for loading product categories. The presenter is given raw ids, the
 * Model takes a prebuilt RequestBody and returns an Observable of IData with a GoodManagerBean
 * list, and the View receives the result in categorySuccess.
 */
package com.android.liqiang.ebuy.activity.integral.goodmanager.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.goodmanager.bean.GoodManagerBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface GoodManagerContract {
    interface View : IView {
        //刷新
        fun categorySuccess(result:IData<MutableList<GoodManagerBean>>)
    }

    /**
     * 网络请求api
     */
    interface Model : IModel {
        /**
         * Takes a prebuilt RequestBody and returns Observable wrapping IData.
         */
        fun category(requestBody: RequestBody): Observable<IData<MutableList<GoodManagerBean>>>
    }

    /**
     * 业务逻辑处理
     */
    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * The Model accepts only a RequestBody, so the implementing presenter must turn id and pid
         * into one.
         */
        abstract fun category(id: Long, pid: Int)
    }
}
