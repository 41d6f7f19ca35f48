/*
 * Model behind the SMS verification step, with no state of its own. Each of its two methods passes
 * a request body the caller has built to the matching API service call.
 */
package com.android.liqiang.ebuy.activity.mine.setting.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.setting.contract.MsgVerifyContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class MsgVerifyModel : BaseModel(), MsgVerifyContract.Model {
    override fun sendMessage(requestBody: RequestBody): Observable<IData<Any>> = ApiService.api.sendMessage(requestBody)

    /**
     * This returns the raw observable, so the presenter can give the view the whole IData
     * response, not just a success signal.
     */
    override fun checkUser(requestBody: RequestBody): Observable<IData<Any>> = ApiService.api.checkUser(requestBody)
}
