/*
 * Sends the payment-password update by passing the presenter's request body to ApiService.api
 * unchanged. The reply payload is typed Any because the presenter only needs the call to arrive.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.wallet.contract.IPayPasswordContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class PayPasswordModel : BaseModel(), IPayPasswordContract.Model {
    override fun userMemberUpdateTMemberPayPasswordByMe(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.userMemberUpdateTMemberPayPasswordByMe(body)
    }
}
