/*
 * Visitor retrieval Model: each of its three methods forwards its RequestBody to the same-named
 * ApiService.api call and returns that Observable directly.
 */
package com.android.liqiang.ebuy.activity.home.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.home.contract.RetrieveVisitorContract
import com.android.liqiang.ebuy.data.db.LoginBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class RetrieveVisitorModel : BaseModel(), RetrieveVisitorContract.Model {
    override fun sendMessage(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.sendMessage(body)
    }

    override fun checkUser(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.checkUser(body)
    }

    override fun touristLogin(body: RequestBody): Observable<IData<LoginBean>> {
        return ApiService.api.touristLogin(body)
    }
}
