/*
 * Implements the edit-address Model by sending the prepared save body to
 * ApiService.api.areaSaveAddress and returning that Observable as it is.
 */
package com.android.liqiang.ebuy.activity.mine.common.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.common.contract.EditAddressContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class EditAddressModel : BaseModel(), EditAddressContract.Model {
    override fun areaSaveAddress(body: RequestBody): Observable<IData<String>> {
        return ApiService.api.areaSaveAddress(body)
    }
}
