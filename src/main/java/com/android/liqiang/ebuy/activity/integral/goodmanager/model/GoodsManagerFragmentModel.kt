/*
 * Implements the goods-management Model by forwarding each RequestBody to ApiService.api and
 * returning the resulting Observable as is. The three methods share no state, and subscription,
 * threading and errors are left to the caller.
 */
package com.android.liqiang.ebuy.activity.integral.goodmanager.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.goodmanager.bean.GoodsManagerListBean
import com.android.liqiang.ebuy.activity.integral.goodmanager.contract.GoodsManagerFragmentContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class GoodsManagerFragmentModel : BaseModel(), GoodsManagerFragmentContract.Model {
    override fun delete(requestBody: RequestBody): Observable<IData<Any>> {
        return ApiService.api.delete(requestBody)
    }

    override fun joinOrUpdate(joinOrUpdate: RequestBody): Observable<IData<Any>> {
        return ApiService.api.joinOrUpdate(joinOrUpdate)
    }

    /**
     * Uses ApiService.api, not the cacheApi that the category model uses.
     */
    override fun list(requestBody: RequestBody): Observable<IData<MutableList<GoodsManagerListBean>>> {
        return ApiService.api.list(requestBody)
    }
}
