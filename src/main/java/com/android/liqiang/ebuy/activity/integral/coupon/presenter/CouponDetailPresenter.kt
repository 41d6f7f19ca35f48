/*
 * Builds coupon detail and invalidation request bodies through Param, sends them through the model
 * and compose(), and passes the results to the view.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.presenter

import com.android.liqiang.ebuy.activity.integral.coupon.contract.CouponDetailContract
import com.android.liqiang.ebuy.service.Param

class CouponDetailPresenter : CouponDetailContract.Presenter() {

    /**
     * pageNum and isShowLoading go to listObserver together with the callback that hands the
     * result to initCouponDetail.
     */
    override fun getCouponDetail(couponsId: Int, mallId: Long, pageNum: Int, sortBy: Int, isShowLoading: Boolean) {
        mModel?.getCouponDetail(Param.getCouponDetail(couponsId, mallId, pageNum, sortBy))
                ?.compose(compose())
                ?.subscribe(listObserver(pageNum, isShowLoading, {
                    mView?.initCouponDetail(it)
                }))

    }

    override fun invalidateCoupon(couponsId: Int, mallId: Long) {
        mModel?.invalidateCoupon(Param.couponInvalidate(couponsId, mallId))?.compose(compose())
                ?.subscribe(loadingObserver({
                    // On success the response message is shown before onCouponInvalid is called.
                    mView?.showMsg(it.message)
                    mView?.onCouponInvalid()
                }))
    }
}
