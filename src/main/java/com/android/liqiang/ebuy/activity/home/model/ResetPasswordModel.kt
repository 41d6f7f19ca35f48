/*
 * Password reset Model: it passes the RequestBody to ApiService.api.resetPassword and returns the
 * Observable as is.
 */
package com.android.liqiang.ebuy.activity.home.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.home.contract.ResetPasswordContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class ResetPasswordModel : BaseModel(), ResetPasswordContract.Model {
    override fun resetPassword(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.resetPassword(body)
    }
}
