/*
 * Model for the old-password check. It hands a request body the caller has built to the API
 * service's verifyOldPass and returns that observable without changing or caching anything.
 */
package com.android.liqiang.ebuy.activity.mine.setting.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.setting.contract.ModifyPassContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class ModifyPassModel : BaseModel(), ModifyPassContract.Model {
    override fun verifyOldPass(requestBody: RequestBody): Observable<IData<Any>> = ApiService.api.verifyOldPass(requestBody)
}
