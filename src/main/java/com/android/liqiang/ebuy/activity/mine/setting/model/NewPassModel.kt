/*
 * Model for setting a new password in two ways, changing it with the old one or resetting it. Each
 * is a one-line forward of a prepared request body to the API service.
 */
package com.android.liqiang.ebuy.activity.mine.setting.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.setting.contract.NewPassContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class NewPassModel : BaseModel(), NewPassContract.Model {
    override fun modifyPassword(requestBody: RequestBody): Observable<IData<Any>> = ApiService.api.modifyPassword(requestBody)

    /**
     * This has the same response type as modifyPassword, so the presenter can send both results to
     * one success callback.
     */
    override fun resetPassword(requestBody: RequestBody): Observable<IData<Any>> = ApiService.api.resetPassword(requestBody)
}
