/*
 * Supplies GoodsListContract.Model by returning ApiService.api Observables for the eqg and jx
 * lists. It holds no state, so one instance can serve any number of page requests.
 */
package com.android.liqiang.ebuy.activity.integral.goods.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.goods.bean.GoodListBean
import com.android.liqiang.ebuy.activity.integral.goods.contract.GoodsListContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * Pass-through: both list calls hand the caller-built RequestBody unchanged to ApiService.api.
 */
class GoodsListModel : BaseModel(), GoodsListContract.Model {
    override fun eqgList(param: RequestBody): Observable<IData<MutableList<GoodListBean>>> {
        return ApiService.api.eqgList(param)
    }

    /**
     * Same body type in and same result type out as eqgList; only the endpoint differs.
     */
    override fun jxList(param: RequestBody): Observable<IData<MutableList<GoodListBean>>> {
        return ApiService.api.jxList(param)
    }
}
