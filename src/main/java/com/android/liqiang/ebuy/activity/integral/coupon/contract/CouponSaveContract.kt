/*
 * Declares the roles for creating or editing a coupon. Both presenter actions take the same
 * fields, except that saveCoupon also takes the existing couponId. The model declares one
 * saveCoupon call returning IData<String>, and the view has a separate success callback for each
 * presenter action.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData

import io.reactivex.Observable

import okhttp3.RequestBody

class CouponSaveContract {
    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun addCoupon(couponsName: String, couponsNum: Int, isGoods: Int,
                               validTime: String, shopId: Long, reachCash: Double, reduceCash: Double, goodsIdStr: String)

        abstract fun saveCoupon(couponId: Int, couponsName: String, couponsNum: Int,
                                isGoods: Int, validTime: String, shopId: Long, reachCash: Double, reduceCash: Double, goodsIdStr: String)
    }

    interface Model : IModel {
        fun saveCoupon(body: RequestBody): Observable<IData<String>>
    }

    interface View : IView {
        fun saveCouponSuccess()
        fun addCouponSuccess()
    }
}
