/*
 * Declares the MVP contract for the custom main screen, which loads top-level categories and a
 * paged custom list. Each Model call returns an Observable wrapped in IData, and the View gets one
 * callback per request.
 */
package com.android.liqiang.ebuy.activity.mine.customized.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.CategoryFirstBean
import com.android.liqiang.ebuy.data.bean.CustomMainListBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface CustomMainRequestContract {

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun getTopCategoryAll()
        /**
         * The presenter gets sort and categoryId as plain values, while the Model's
         * selectCustomList receives only the assembled RequestBody.
         */
        abstract fun selectCustomList( page:Int, categoryId:String, sort:Int, showLoading:Boolean)
    }

    interface View : IView{
        /**
         * Receives the bare category list, unlike the list callback, which keeps the IData
         * wrapper.
         */
        fun onRequestFirstCategorySuccess(data: List<CategoryFirstBean>)
        fun onRequestCustomMainListSuccess(data: IData<List<CustomMainListBean>>)
    }

    interface Model : IModel{
        fun getTopCategoryAll(): Observable<IData<List<CategoryFirstBean>>>
        fun selectCustomList(params: RequestBody): Observable<IData<List<CustomMainListBean>>>
    }
}
