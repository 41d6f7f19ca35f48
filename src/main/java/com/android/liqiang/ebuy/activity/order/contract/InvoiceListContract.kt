/*
 * Defines the MVP contract for listing and deleting invoices: the Presenter starts each request,
 * the Model returns Observables of IData, and the View gets the wrapped list or a delete notice
 * with no data.
 */
package com.android.liqiang.ebuy.activity.order.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.InvoiceBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface InvoiceListContract {

    interface View : IView {
        fun invoiceListSuccess(data: IData<MutableList<InvoiceBean>>)
        abstract fun deleteSuccess()
    }

    interface Model : IModel {
        fun selectInvoiceList(): Observable<IData<MutableList<InvoiceBean>>>
        fun deleteInvoice(body: RequestBody): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun selectInvoiceList()
        /**
         * The Model's delete accepts only a RequestBody, so an implementation has to build it from
         * this id.
         */
        abstract fun  deleteInvoice(invoiceId: String)
    }
}
