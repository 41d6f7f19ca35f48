/*
 * Model for the nickname screen. It passes a request body the caller has already built straight to
 * the shared API service and returns that observable unchanged, keeping no state.
 */
package com.android.liqiang.ebuy.activity.mine.setting.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.setting.contract.ModifyNickContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class ModifyNickModel : BaseModel(), ModifyNickContract.Model {
    override fun updateUserNick(requestBody: RequestBody): Observable<IData<Any>> = ApiService.api.updateUserNick(requestBody)
}
