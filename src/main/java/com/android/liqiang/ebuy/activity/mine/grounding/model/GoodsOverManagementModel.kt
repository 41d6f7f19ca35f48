/*
 * Fetches one page of the user's shelf item list by passing the request body straight to
 * ApiService.api and returning its Observable. The query and page number are already encoded in
 * the body by the presenter.
 */
package com.android.liqiang.ebuy.activity.mine.grounding.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.grounding.contract.IGoodsOverManagementActivityContract
import com.android.liqiang.ebuy.data.bean.GoodsOverManagementBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class GoodsOverManagementModel : BaseModel(), IGoodsOverManagementActivityContract.Model {
    override fun selectJfUserGoodsList(body: RequestBody): Observable<IData<List<GoodsOverManagementBean>>> {
        return ApiService.api.selectJfUserGoodsList(body)
    }
}
