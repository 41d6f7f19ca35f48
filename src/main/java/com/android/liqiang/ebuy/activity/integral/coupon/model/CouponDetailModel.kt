package com.android.liqiang.ebuy.activity.integral.coupon.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.coupon.bean.CouponDetail
import com.android.liqiang.ebuy.activity.integral.coupon.contract.CouponDetailContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class CouponDetailModel:BaseModel(), CouponDetailContract.Model {

    /**
     * Both calls return the API's Observable untouched; the presenter applies compose() and
     * subscribes, so nothing here handles threading or errors.
     */
    override fun getCouponDetail(requestBody:RequestBody): Observable<IData<CouponDetail>> {
        return ApiService.api.getCouponInfo(requestBody)
    }

    override fun invalidateCoupon(requestBody: RequestBody): Observable<IData<Any>> {
        return ApiService.api.couponInvalidate(requestBody)
    }
}
