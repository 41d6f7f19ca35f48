/*
 * Home Model in which each method is a one-line pass-through to ApiService.api. No request
 * building, caching or threading is added, so callers get the service Observable as is.
 */
package com.android.liqiang.ebuy.activity.home.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.home.contract.HomeContract
import com.android.liqiang.ebuy.data.bean.UserBean
import com.android.liqiang.ebuy.data.cache.HomeBean
import com.android.liqiang.ebuy.data.cache.NotIsSpecialBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody

class HomeModel : BaseModel(), HomeContract.Model {

    override fun homePageTitleModel(body: RequestBody): Observable<IData<HomeBean>> {
        return ApiService.api.homePageTitleModel(body)
    }

    override fun homePageTitleModelPage(body: RequestBody): Observable<IData<List<NotIsSpecialBean>>> {
        return ApiService.api.homePageTitleModelPage(body)
    }

    override fun carNumber(): Observable<IData<Int>> {
        // Maps to goodsCarGoodsNum, which takes no request body.
        return ApiService.api.goodsCarGoodsNum()
    }

    override fun download(url: String): Observable<ResponseBody> {
        // The url is passed through unchanged. The streamed ResponseBody is returned raw.
        return ApiService.api.download(url)
    }

    override fun userInfo(): Observable<IData<UserBean>> {
        return ApiService.api.userInfo()
    }

}
