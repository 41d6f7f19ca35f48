/*
 * Implements the main-screen Model as thin delegates to ApiService.api, one call per contract
 * method.
 */
package com.android.liqiang.ebuy.activity.mine.customized.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.customized.contract.CustomMainRequestContract
import com.android.liqiang.ebuy.data.bean.CategoryFirstBean
import com.android.liqiang.ebuy.data.bean.CustomMainListBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class CustomMainModel : BaseModel(), CustomMainRequestContract.Model {

    /**
     * Takes no parameters and passes no RequestBody. It forwards to getTopcategoryAll, whose name
     * differs in case.
     */
    override fun getTopCategoryAll(): Observable<IData<List<CategoryFirstBean>>> = ApiService.api.getTopcategoryAll()

    /**
     * Forwards the body unchanged and returns the API Observable.
     */
    override fun selectCustomList(params: RequestBody): Observable<IData<List<CustomMainListBean>>> = ApiService.api.selectCustomList(params)

}
