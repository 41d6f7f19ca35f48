/*
 * Serves the mall model contract by passing each call straight to ApiService.api and returning its
 * Observable unchanged, adding no parameters, caching or transformation, so subscribing and
 * threading are left to the caller.
 */
package com.android.liqiang.ebuy.activity.mall.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.contract.IMallContract
import com.android.liqiang.ebuy.data.bean.MallBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable

class MallModel : BaseModel(), IMallContract.Model {

    override fun jfMallInfo(): Observable<IData<MallBean>> {
        return ApiService.api.jfMallInfo()
    }

    override fun selectJfMallIndex(): Observable<IData<MallBean>> {
        return ApiService.api.selectJfMallIndex()
    }

}
