/*
 * Splash Model: it fetches the start-up ad and downloads files through ApiService.api, returning
 * each Observable unchanged.
 */
package com.android.liqiang.ebuy.activity.home.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.home.contract.SplashContract
import com.android.liqiang.ebuy.data.bean.AdsBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.ResponseBody

class SplashModel : BaseModel(), SplashContract.Model {
    override fun appStartAds(): Observable<IData<AdsBean>> {
        return ApiService.api.appStartAds()
    }

    override fun download(url: String): Observable<ResponseBody> {
        // Only the url is sent. Width and height never reach this layer.
        return ApiService.api.download(url)
    }

}
