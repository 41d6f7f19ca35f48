/*
 * Declares the roles for a paged order list. The presenter takes a mall id, page, page size and
 * load-more flag. The model turns a RequestBody into an Observable of MallOrderData, and the view
 * receives the IData result in initOrderList.
 */
package com.android.liqiang.ebuy.activity.integral.order.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.MallOrderData
import io.reactivex.Observable
import okhttp3.RequestBody

class OrderListContract {
    interface View : IView {
        fun initOrderList(data: IData<MutableList<MallOrderData>>)
    }

    interface Model : IModel {
        fun getOrderList(requestBody: RequestBody): Observable<IData<MutableList<MallOrderData>>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun getOrderList(mallId: Long, page: Int, pageSize: Int, loadmore: Boolean)
    }
}
