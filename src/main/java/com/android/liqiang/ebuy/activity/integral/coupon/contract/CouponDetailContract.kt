/*
 * Declares the view, presenter and model roles for a coupon detail screen. Presenter methods take
 * plain arguments, while Model methods take an okhttp RequestBody, so a presenter implementation
 * builds the body before calling the model. The model's Observable results reach the view through
 * initCouponDetail or onCouponInvalid.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.coupon.bean.CouponDetail

import io.reactivex.Observable

import okhttp3.RequestBody

class CouponDetailContract {
    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun getCouponDetail(type: Int, couponId: Long, page: Int, pageSize: Int, showLoading: Boolean)
        /**
         * couponId is an Int here but a Long in getCouponDetail, so callers holding a Long id must
         * convert it.
         */
        abstract fun invalidateCoupon(couponId: Int, userId: Long)
    }

    interface Model : IModel {
        fun getCouponDetail(body: RequestBody): Observable<IData<CouponDetail>>
        fun invalidateCoupon(body: RequestBody): Observable<IData<Any>>
    }

    interface View : IView {
        fun initCouponDetail(result: IData<CouponDetail>)
        fun onCouponInvalid()
    }
}
