/*
 * Serves the category request for GoodManagerContract by passing the RequestBody straight to
 * ApiService.cacheApi. The Observable is returned unchanged, with no mapping, threading or error
 * handling added.
 */
package com.android.liqiang.ebuy.activity.integral.goodmanager.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.goodmanager.bean.GoodManagerBean
import com.android.liqiang.ebuy.activity.integral.goodmanager.contract.GoodManagerContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class GoodManagerModel : BaseModel(), GoodManagerContract.Model {
    override fun category(requestBody: RequestBody): Observable<IData<MutableList<GoodManagerBean>>> {
        return ApiService.cacheApi.category(requestBody)
    }
}
