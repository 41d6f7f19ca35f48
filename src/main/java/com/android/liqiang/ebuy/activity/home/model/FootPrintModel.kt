/*
 * Footprint Model that hands each RequestBody straight to ApiService.api and returns the resulting
 * Observable unchanged.
 */
package com.android.liqiang.ebuy.activity.home.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.home.contract.IFootPrintContract
import com.android.liqiang.ebuy.data.bean.FindTGoodsTrackListBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class FootPrintModel : BaseModel(), IFootPrintContract.Model {
    override fun findTGoodsTrackList(body: RequestBody):
            Observable<IData<MutableList<FindTGoodsTrackListBean>>> {
        return ApiService.api.findTGoodsTrackList(body)
    }

    override fun deleteGoodsTrack(body: RequestBody): Observable<IData<Any>> {
        // Delegates to the API method named deleteLogicTGoodsTrack, not to one named after this
        // method.
        return ApiService.api.deleteLogicTGoodsTrack(body)
    }

}
