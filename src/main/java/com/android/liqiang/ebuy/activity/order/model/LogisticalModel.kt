/*
 * Fetches shipment tracking by passing the caller's RequestBody to ApiService.api.selectKuaiDi and
 * returning its Observable untouched.
 */
package com.android.liqiang.ebuy.activity.order.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.order.contract.LogisticalContract
import com.android.liqiang.ebuy.data.bean.LogisticalBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class LogisticalModel : BaseModel(),LogisticalContract.Model{

    override fun selectKuaiDi(body: RequestBody): Observable<IData<LogisticalBean>> {
        return ApiService.api.selectKuaiDi(body)
    }

}
