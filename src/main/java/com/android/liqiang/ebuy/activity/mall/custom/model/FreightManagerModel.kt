/*
 * Forwards the prepared RequestBody unchanged to ApiService.api.updateLogistics and returns that
 * Observable as is; building the body and subscribing are left to the caller.
 */
package com.android.liqiang.ebuy.activity.mall.custom.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.custom.contract.IFreightManagerContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class FreightManagerModel : BaseModel(), IFreightManagerContract.Model {

    override fun updateLogistics(rb: RequestBody): Observable<IData<Any>> {
        return ApiService.api.updateLogistics(rb)
    }

}
