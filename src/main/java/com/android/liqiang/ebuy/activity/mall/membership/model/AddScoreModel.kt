/*
 * Supplies the add-score contract's points request by passing the prepared request body straight
 * to the shared ApiService client, with no caching or transformation.
 */
package com.android.liqiang.ebuy.activity.mall.membership.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.membership.contract.IAddScoreContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class AddScoreModel : BaseModel(), IAddScoreContract.Model {
    override fun jfuserAddJfUserPoint(rb: RequestBody): Observable<IData<Any>> {
        return ApiService.api.jfuserAddJfUserPoint(rb)
    }
}
