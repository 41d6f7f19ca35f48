/*
 * Forwards the request body straight to the shared ApiService and returns its observable without
 * adding operators, leaving threading and error handling to the presenter.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.wallet.contract.GiveBackContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class GiveBackModel : BaseModel(), GiveBackContract.Model {

    override fun refundReserve(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.refundReserve(body)
    }
}
