/*
 * Contract for the invoice-title form, binding its view, presenter and model for both creating and
 * editing a title. The view hands the presenter the form's plain strings. The model works only on
 * a prepared RequestBody and returns an Observable of the server's IData reply. The matching view
 * callback tells the screen which of the two actions finished.
 */
package com.android.liqiang.ebuy.activity.order.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * New or edited invoice title. The presenter takes the form's fields in Param's order; the model
 * receives the prepared body.
 */
interface IInvoiceNewAddContract {

    interface View : IView {
        fun addInvoiceRiseSuccess()
        fun editInvoiceRiseSuccess()
    }

    /**
     * The reply's payload is typed Any, so success is all the view learns; its two callbacks take
     * no arguments.
     */
    interface Model : IModel {
        fun addInvoiceRise(body: RequestBody): Observable<IData<Any>>
        fun editInvoiceRise(body: RequestBody): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun addInvoiceRise(
            invoiceType: String, ticketType: String, etInvoiceCompanyName: String, etInvoiceIdentifyNumber: String,
            etInvoiceName: String, etInvoicePhone: String, etInvoiceEmail: String, etInvoiceAddress: String,
            provinceId: String, provinceName: String, cityId: String, cityName: String, areaId: String, areaName: String
        )

        /**
         * Takes the same fields as addInvoiceRise, in the same order, preceded by the id of the
         * title being changed.
         */
        abstract fun editInvoiceRise(
            id: Int, invoiceType: String, ticketType: String, etInvoiceCompanyName: String, etInvoiceIdentifyNumber: String,
            etInvoiceName: String, etInvoicePhone: String, etInvoiceEmail: String, etInvoiceAddress: String,
            provinceId: String, provinceName: String, cityId: String, cityName: String, areaId: String, areaName: String
        )
    }
}
