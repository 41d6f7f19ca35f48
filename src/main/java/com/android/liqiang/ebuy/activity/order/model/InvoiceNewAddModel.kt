/*
 * Adds or edits an InvoiceRise entry by passing the caller's RequestBody unchanged to the matching
 * ApiService.api call, so the caller has to build the body.
 */
package com.android.liqiang.ebuy.activity.order.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.order.contract.IInvoiceNewAddContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class InvoiceNewAddModel : BaseModel(), IInvoiceNewAddContract.Model {

    override fun addInvoiceRise(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.addInvoiceRise(body)
    }

    override fun editInvoiceRise(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.editInvoiceRise(body)
    }
}
