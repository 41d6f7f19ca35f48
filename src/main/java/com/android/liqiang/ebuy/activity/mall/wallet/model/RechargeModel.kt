/*
 * The reserve-multiple query goes straight to the API, while pay first runs ICompose.passwordPay
 * and only then calls the charge endpoint.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.wallet.contract.RechargeContract
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.request.ChargeReserveRequest
import io.reactivex.Observable

class RechargeModel : BaseModel(), RechargeContract.Model {

    override fun getSelectReserveMultiple(): Observable<IData<Any>> {
        return ApiService.api.selectReserveMultiple()
    }


    /**
     * flatMap with delayErrors false makes one charge call per item the password step emits and
     * stops at the first error, so if that step fails before emitting, no charge request is made.
     */
    override fun pay(request: ChargeReserveRequest): Observable<IData<Any>> {
        return ICompose.passwordPay(this, request)
                .flatMap({ ApiService.api.jfUserPayChargeReserve(request) }, false)
    }
}
