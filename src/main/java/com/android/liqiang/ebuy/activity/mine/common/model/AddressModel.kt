/*
 * Implements the address Model by passing each call straight to ApiService.api. The returned
 * Observables come from that service with no mapping or caching added here.
 */
package com.android.liqiang.ebuy.activity.mine.common.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.common.contract.AddressContract
import com.android.liqiang.ebuy.data.bean.AddressListBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class AddressModel : BaseModel(), AddressContract.Model {
    /**
     * The body arrives ready to send; AddressPresenter builds it with Param.singleKey.
     */
    override fun areaIsDefault(body: RequestBody): Observable<IData<String>> {
        return ApiService.api.areaIsDefault(body)
    }

    override fun areaMyAddress(): Observable<IData<List<AddressListBean>>> {
        return ApiService.api.areaMyAddress()
    }

    override fun isModifyAddress(): Observable<IData<Int>> {
        return ApiService.api.isModifyAddress()
    }
}
