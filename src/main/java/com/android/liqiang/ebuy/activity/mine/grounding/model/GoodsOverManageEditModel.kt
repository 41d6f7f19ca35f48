/*
 * Backs the edit screen by forwarding each prebuilt request body unchanged to the matching
 * ApiService.api call and returning its Observable. Building the bodies and subscribing are left
 * to the presenter.
 */
package com.android.liqiang.ebuy.activity.mine.grounding.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.grounding.contract.IGoodsOverManageEditActivityContract
import com.android.liqiang.ebuy.data.bean.GoodsEditBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class GoodsOverManageEditModel : BaseModel(), IGoodsOverManageEditActivityContract.Model {
    override fun deleteJfGoods(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.deleteJfGoods(body)
    }

    override fun requestGoodsRude(body: RequestBody): Observable<IData<List<GoodsEditBean>>> {
        return ApiService.api.requestGoodsRude(body)
    }

    /**
     * Its result carries IData<Any>, so the presenter uses it only as a success signal.
     */
    override fun updateJfUserGoods(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.updateJfUserGoods(body)
    }
}
