/*
 * Forwards a coupon save request body to the API and returns the Observable unchanged, so the
 * presenter can compose and subscribe to it.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.coupon.contract.CouponSaveContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class CouponSaveModel : BaseModel(), CouponSaveContract.Model {
    override fun saveCoupon(requestBody: RequestBody): Observable<IData<String>> {
        return ApiService.api.saveCoupon(requestBody)
    }
}
