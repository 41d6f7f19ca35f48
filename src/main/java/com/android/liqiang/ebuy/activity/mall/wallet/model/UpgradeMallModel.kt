/*
 * Makes openMall a two-step stream: ICompose.passwordPay runs first with the model and request,
 * and the openMall API call starts from what it emits.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.wallet.contract.IUpgradeMallContract
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.request.OpenMallPayRequest
import io.reactivex.Observable

class UpgradeMallModel : BaseModel(), IUpgradeMallContract.Model {

    /**
     * Both steps get the same request object; the lambda ignores the value from the password step,
     * and delayErrors false ends the stream at the first error.
     */
    override fun openMall(request: OpenMallPayRequest): Observable<IData<Any>> {
        return ICompose.passwordPay(this, request)
                .flatMap({
                    ApiService.api.openMall(request)
                }, false)
    }
}
