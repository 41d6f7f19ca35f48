/*
 * Defines the MVP contract for the mall order list. The model fetches one page of orders from a
 * request body. The presenter builds that request from the status, mall id and page. The view
 * receives the resulting list.
 */
package com.android.liqiang.ebuy.fragment.mall.order.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.MallOrderData
import io.reactivex.Observable
import okhttp3.RequestBody

interface IMallOrderFragmentContract {
    interface Model: IModel {
        fun jfmallOrderPage(rb: RequestBody): Observable<IData<MutableList<MallOrderData>>>
    }

    interface View: IView {
        fun onJfmallOrderPage(mallOrderDatas: MutableList<MallOrderData>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun fetchJfmallOrderPage(status: Int?, jfmallId: Long, page: Int, cacheable: Boolean)
    }

}
