/*
 * Creates or updates coupons. Both methods build a request body through Param and send it through
 * the same model saveCoupon call. When the call succeeds, they tell the view which kind of success
 * to show.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.presenter

import com.android.liqiang.ebuy.activity.integral.coupon.contract.CouponSaveContract
import com.android.liqiang.ebuy.service.Param

class CouponSavePresenter : CouponSaveContract.Presenter() {

    /**
     * Unlike addCoupon, this method passes couponsId into the request body.
     */
    override fun saveCoupon(
        couponsId: Int,
        couponsName: String,
        couponsNum: Int,
        couponsStatus: Int,
        endTime: String,
        mallId: Long,
        reachCash: Double,
        reduceCash: Double,
        startTime: String
    ) {
        mModel?.saveCoupon(
            Param.saveCoupon(
                couponsId,
                couponsName,
                couponsNum,
                couponsStatus,
                endTime,
                mallId,
                reachCash,
                reduceCash,
                startTime
            )
        )
            ?.compose(compose())
            ?.subscribe(loadingObserver({
                // The view callback depends only on couponsStatus, not on which method ran: a
                // status of 1 calls addCouponSuccess, and any other value, such as 0, calls
                // saveCouponSuccess.
                if (couponsStatus == 1) {
                    mView?.addCouponSuccess()
                }else{
                    mView?.saveCouponSuccess()
                }
            }))
    }

    override fun addCoupon(
        couponsName: String,
        couponsNum: Int,
        couponsStatus: Int,
        endTime: String,
        mallId: Long,
        reachCash: Double,
        reduceCash: Double,
        startTime: String
    ) {
        mModel?.saveCoupon(
            Param.addCoupon(
                couponsName,
                couponsNum,
                couponsStatus,
                endTime,
                mallId,
                reachCash,
                reduceCash,
                startTime
            )
        )
            ?.compose(compose())
            ?.subscribe(loadingObserver({
                // This is the same status check as in saveCoupon, so addCoupon with couponsStatus
                // 0 ends in saveCouponSuccess.
                if (couponsStatus == 1) {
                    mView?.addCouponSuccess()
                }else{
                    mView?.saveCouponSuccess()
                }
            }))
    }
}
