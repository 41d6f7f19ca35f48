/*
 * Login Model: it forwards the RequestBody to ApiService.api.login and returns that Observable
 * unchanged.
 */
package com.android.liqiang.ebuy.activity.home.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.home.contract.LoginContract
import com.android.liqiang.ebuy.data.db.LoginBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class LoginModel : BaseModel(), LoginContract.Model {
    override fun login(body: RequestBody): Observable<IData<LoginBean>> {
        return ApiService.api.login(body)
    }
}
