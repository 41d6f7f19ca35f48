/*
 * Forwards the three listing calls to the same-named ApiService.api methods, returning each
 * Observable untouched, with no caching or scheduling here; the caller subscribes and picks
 * threads.
 */
package com.android.liqiang.ebuy.activity.mall.custom.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.custom.contract.IShelvesContract
import com.android.liqiang.ebuy.data.bean.CategoryFirstBean
import com.android.liqiang.ebuy.data.bean.ShelvesListBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class ShelvesModel : BaseModel(), IShelvesContract.Model {

    /**
     * The only call here without a RequestBody, so it takes no filter or paging input.
     */
    override fun getTopcategoryFirst(): Observable<IData<MutableList<CategoryFirstBean>>> {
        return ApiService.api.getTopcategoryFirst()
    }

    override fun jfuserGoodsSearch(rb: RequestBody): Observable<IData<MutableList<ShelvesListBean>>> {
        return ApiService.api.jfuserGoodsSearch(rb)
    }

    override fun addShopMall(rb: RequestBody): Observable<IData<Any>> {
        return ApiService.api.addShopMall(rb)
    }
}
