/*
 * Gives the goods detail presenter one call, saveTGoodsTrack, which passes its request body
 * unchanged to ApiService.api and returns that Observable without subscribing to it.
 */
package com.android.liqiang.ebuy.activity.goods.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.goods.contract.GoodsDetailContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class GoodsDetailModel : BaseModel(), GoodsDetailContract.Model {
    override fun saveTGoodsTrack(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.saveTGoodsTrack(body)
    }
}
