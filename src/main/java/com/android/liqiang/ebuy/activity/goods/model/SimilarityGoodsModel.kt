/*
 * Supplies data for the similar goods screen through one goodsCatorySort call. It passes the body
 * to the same ApiService.api endpoint that GoodsListModel uses and returns the Observable
 * unsubscribed.
 */
package com.android.liqiang.ebuy.activity.goods.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.goods.contract.ISimilarityGoodsContract
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class SimilarityGoodsModel : BaseModel(), ISimilarityGoodsContract.Model {
    override fun goodsCatorySort(body: RequestBody): Observable<IData<List<GoodsListBean>>> {
        return ApiService.api.goodsCatorySort(body)
    }
}
