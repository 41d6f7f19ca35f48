/*
 * Backs the goods list screen with three request methods. Each passes its RequestBody unchanged to
 * the ApiService.api call of the same name and returns that Observable unsubscribed. The presenter
 * builds the body and picks which method runs.
 */
package com.android.liqiang.ebuy.activity.goods.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.goods.contract.GoodsListContract
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class GoodsListModel: BaseModel(), GoodsListContract.Model {
    /**
     * All three methods receive bodies built by Param.tcategoryGoodsSelectAll in
     * GoodsListPresenter.
     */
    override fun goodsCatorySort(body: RequestBody): Observable<IData<List<GoodsListBean>>> {
        return ApiService.api.goodsCatorySort(body)
    }

    override fun goodsHomeSort(body: RequestBody): Observable<IData<List<GoodsListBean>>> {
        return ApiService.api.goodsHomeSort(body)
    }

    override fun modelListFirstLevelGooods(body: RequestBody): Observable<IData<List<GoodsListBean>>> {
        return ApiService.api.modelListFirstLevelGooods(body)
    }

}
