/*
 * Requests one page of a mall's coupons in the given sort order and hands the result to the view's
 * initCouponList.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.presenter

import com.android.liqiang.ebuy.activity.integral.coupon.contract.CouponListContract
import com.android.liqiang.ebuy.service.Param

class CouponListPresenter : CouponListContract.Presenter() {

    override fun getCouponList(mallId: Long, pageNum: Int, sortBy: Int, isShowLoading: Boolean) {
        // Because of the safe calls, no request is made if mModel is null.
        mModel?.getCouponList(Param.getCouponList(mallId, pageNum, sortBy))?.compose(compose())
                ?.subscribe(listObserver(pageNum,isShowLoading,{
                    mView?.initCouponList(it)
                }))
    }
}
