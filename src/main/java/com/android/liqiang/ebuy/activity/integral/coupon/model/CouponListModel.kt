package com.android.liqiang.ebuy.activity.integral.coupon.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.coupon.bean.Coupon
import com.android.liqiang.ebuy.activity.integral.coupon.contract.CouponListContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class CouponListModel : BaseModel(), CouponListContract.Model {
    /**
     * Passes the API's Observable straight through; the caller has already put the mall, page and sort
     * values into the request body.
     */
    override fun getCouponList(requestBody: RequestBody): Observable<IData<MutableList<Coupon>>> {
        return ApiService.api.getCouponList(requestBody)
    }
}
