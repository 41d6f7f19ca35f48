/*
 * Implements the submit Model by forwarding each RequestBody unchanged to ApiService.api and
 * returning its Observable.
 */
package com.android.liqiang.ebuy.activity.mine.customized.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.customized.contract.CustomSubmitRequestContract
import com.android.liqiang.ebuy.data.bean.DZBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class CustomSubmitModel : BaseModel(), CustomSubmitRequestContract.Model {
    override fun selectCustom(params: RequestBody): Observable<IData<DZBean>> = ApiService.api.selectCustom(params)

    /**
     * The payload type is Any, and the View's matching callback takes no data.
     */
    override fun addCustomRecord(params: RequestBody): Observable<IData<Any>> = ApiService.api.addCustomRecord(params)

}
