/*
 * Declares the roles for a logistics lookup. The presenter receives one string parameter and a
 * load-more flag. The model maps a RequestBody to an Observable of IData wrapping DeliveryDetail,
 * and the view gets that result through initOrderLogistics.
 */
package com.android.liqiang.ebuy.activity.integral.order.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.order.bean.DeliveryDetail
import io.reactivex.Observable
import okhttp3.RequestBody

class OrderLogisticsContract {
    interface View : IView {
        fun initOrderLogistics(data: IData<DeliveryDetail>)
    }

    interface Model : IModel {
        fun getOrderLogistics(requestBody: RequestBody): Observable<IData<DeliveryDetail>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun getOrderLogistics(param: String, loadmore: Boolean)
    }
}
