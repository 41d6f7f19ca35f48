/*
 * Backs the invoice list screen by passing both calls directly to ApiService.api and returning the
 * Observables unchanged.
 */
package com.android.liqiang.ebuy.activity.order.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.order.contract.InvoiceListContract
import com.android.liqiang.ebuy.data.bean.InvoiceBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class InvoiceListModel : BaseModel(), InvoiceListContract.Model {
    override fun selectInvoiceList(): Observable<IData<MutableList<InvoiceBean>>> {
        return ApiService.api.selectInvoiceList()
    }

    override fun deleteInvoice(body: RequestBody): Observable<IData<Any>> {
        // Delegates to the API method named delInvoice, so the contract name and the API name
        // differ.
        return ApiService.api.delInvoice(body)
    }
}
