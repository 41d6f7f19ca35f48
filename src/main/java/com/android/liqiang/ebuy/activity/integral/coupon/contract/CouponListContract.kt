/*
 * Declares the roles for a paged coupon list of one shop. The presenter takes the shop id and
 * paging values, and the model answers a RequestBody with an Observable of IData wrapping a
 * mutable coupon list.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.coupon.bean.Coupon

import io.reactivex.Observable

import okhttp3.RequestBody

class CouponListContract {
    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun getCouponList(shopId: Long, page: Int, pageSize: Int, showLoading: Boolean)
    }

    interface Model : IModel {
        fun getCouponList(body: RequestBody): Observable<IData<MutableList<Coupon>>>
    }

    interface View : IView {
        /**
         * The view receives the whole IData wrapper rather than just the list.
         */
        fun initCouponList(result: IData<MutableList<Coupon>>)
    }
}
