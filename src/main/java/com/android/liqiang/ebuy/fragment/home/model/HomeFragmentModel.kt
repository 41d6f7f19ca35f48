/*
 * Implements the home page Model by returning ApiService.cacheApi Observables directly, so both
 * home page requests go through cacheApi rather than api.
 */
package com.android.liqiang.ebuy.fragment.home.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.cache.HomeBean
import com.android.liqiang.ebuy.data.cache.NotIsSpecialBean
import com.android.liqiang.ebuy.fragment.home.contract.HomeFragmentContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class HomeFragmentModel : BaseModel(), HomeFragmentContract.Model {


    override fun homePageIndex(): Observable<IData<HomeBean>> {
        return ApiService.cacheApi.homePageIndex()
    }

    /**
     * The names differ: homePageAllGoods forwards its body unchanged to cacheApi.modelListSearch.
     */
    override fun homePageAllGoods(rb: RequestBody): Observable<IData<List<NotIsSpecialBean>>> {
        return ApiService.cacheApi.modelListSearch(rb)
    }


}
