/*
 * Supplies the recharge contract's single request, sending a points top-up body built elsewhere
 * directly through ApiService.chargeJfPoint and returning its Observable untouched.
 */
package com.android.liqiang.ebuy.activity.mall.membership.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.membership.contract.MemberRechargeContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class MemberRechargeModel : BaseModel(), MemberRechargeContract.Model {
    override fun chargeJfPoint(rb: RequestBody): Observable<IData<Any>> {
        return ApiService.api.chargeJfPoint(rb)
    }
}
