/*
 * Groups the three roles of the order-detail screen: the presenter takes a plain order id, the
 * model sends a RequestBody to the network, and the view receives only the unwrapped
 * MallOrderDetailData.
 */
package com.android.liqiang.ebuy.activity.mall.order.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.MallOrderDetailData
import io.reactivex.Observable
import okhttp3.RequestBody

interface IMallOrderDetailContract {

    interface View : IView {
        fun onJfmallOrderInfo(data: MallOrderDetailData)
    }

    interface Model : IModel {
        fun jfmallOrderInfo(body: RequestBody): Observable<IData<MallOrderDetailData>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun jfmallOrderInfo(id: String)
    }

}
