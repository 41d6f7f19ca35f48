package com.android.liqiang.ebuy.activity.integral.goods.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.goods.bean.GoodListBean
import com.android.liqiang.ebuy.activity.integral.goods.contract.GoodsListContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody as j0

/**
 * Pass-through: both list calls hand the caller-built j0 unchanged to ApiService.api.
 */
class GoodsListModel : BaseModel(), GoodsListContract.Model {
    override fun eqgList(param: j0): Observable<IData<MutableList<GoodListBean>>> {
        return ApiService.api.eqgList(param)
    }

    override fun jxList(param: j0): Observable<IData<MutableList<GoodListBean>>> {
        return ApiService.api.jxList(param)
    }
}
