/*
 * Search Model: it forwards the RequestBody to ApiService.api.modelListSearch and returns the list
 * Observable without changing it.
 */
package com.android.liqiang.ebuy.activity.home.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.home.contract.SearchContract
import com.android.liqiang.ebuy.data.cache.NotIsSpecialBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class SearchModel : BaseModel(), SearchContract.Model {
    override fun modelListSearch(body: RequestBody): Observable<IData<List<NotIsSpecialBean>>> {
        return ApiService.api.modelListSearch(body)
    }

}
