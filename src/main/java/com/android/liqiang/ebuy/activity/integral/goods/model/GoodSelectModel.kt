/*
 * Fetches the eqg and jx MenuBean lists through ApiService.cacheApi, not ApiService.api. Each
 * Observable is returned untouched for the presenter to compose and subscribe.
 */
package com.android.liqiang.ebuy.activity.integral.goods.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.goods.contract.GoodSelectContract
import com.android.liqiang.ebuy.data.cache.MenuBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable

class GoodSelectModel : BaseModel(), GoodSelectContract.Model {
    override fun selectEqgAll(): Observable<IData<MutableList<MenuBean>>> {
        return ApiService.cacheApi.selectEqgAll()
    }

    override fun selectJxAll(): Observable<IData<MutableList<MenuBean>>> {
        return ApiService.cacheApi.selectJxAll()
    }
}
