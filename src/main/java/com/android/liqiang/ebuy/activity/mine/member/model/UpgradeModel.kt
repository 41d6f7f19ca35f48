/*
 * Runs paid upgrades and quota purchases. Each method first calls ICompose.passwordPay with this
 * model and the request, and calls the matching ApiService endpoint with the same request only
 * after that emits. The returned Observable carries the endpoint's IData result.
 */
package com.android.liqiang.ebuy.activity.mine.member.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.member.contract.IUpgradeContract
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.request.AddPartnerNumPayRequest
import com.android.liqiang.ebuy.service.request.UpgradePayRequest
import io.reactivex.Observable

class UpgradeModel : BaseModel(), IUpgradeContract.Model {

    override fun addPartnerNumPay(rb: AddPartnerNumPayRequest): Observable<IData<Any>> {
        // The emitted String is ignored. With delayErrors false, an error from the password step
        // ends the chain at once. Int.MAX_VALUE sets no limit on concurrent API calls, one per
        // emission.
        return ICompose.passwordPay(this, rb).flatMap({ _: String ->
            ApiService.api.addPartnerNumPay(rb)
        }, false, Int.MAX_VALUE)
    }

    override fun addSvipNumPay(rb: AddPartnerNumPayRequest): Observable<IData<Any>> {
        return ICompose.passwordPay(this, rb).flatMap({ _: String ->
            ApiService.api.addSvipNumPay(rb)
        }, false, Int.MAX_VALUE)
    }

    override fun upgradePay(rb: UpgradePayRequest): Observable<IData<Any>> {
        return ICompose.passwordPay(this, rb).flatMap({ _: String -> ApiService.api.upgradePay(rb) }, false, Int.MAX_VALUE)
    }


}
