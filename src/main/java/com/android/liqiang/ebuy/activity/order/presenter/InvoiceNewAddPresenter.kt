/*
 * Sends a new or edited invoice title to the model and tells the view when the request succeeds.
 * Both methods pass the same form fields, in the same order, into a Param builder. They run the
 * request through compose() and a loadingObserver, then call the matching success callback on the
 * view. Editing differs only by a leading Int id that picks the record to change. When mModel is
 * null, the safe calls skip the request and the view hears nothing.
 */
package com.android.liqiang.ebuy.activity.order.presenter

import com.android.liqiang.ebuy.activity.order.contract.IInvoiceNewAddContract
import com.android.liqiang.ebuy.service.Param

class InvoiceNewAddPresenter:IInvoiceNewAddContract.Presenter(){
    /**
     * Fields are forwarded by position, and all are Strings, so swapping two of them still
     * compiles but sends the wrong values.
     */
    override fun addInvoiceRise(
        invoiceType: String,
        ticketType: String,
        etInvoiceCompanyName: String,
        etInvoiceIdentifyNumber: String,
        etInvoiceName: String,
        etInvoicePhone: String,
        etInvoiceEmail: String,
        etInvoiceAddress: String,
        provinceId: String,
        provinceName: String,
        cityId: String,
        cityName: String,
        areaId: String,
        areaName: String
    ) {
        mModel?.addInvoiceRise(
            Param.addInvoiceRise(invoiceType,
                ticketType,
                etInvoiceCompanyName,
                etInvoiceIdentifyNumber,
                etInvoiceName,
                etInvoicePhone,
                etInvoiceEmail,
                etInvoiceAddress,
                provinceId,
                provinceName,
                cityId,
                cityName,
                areaId,
                areaName)
        )
            ?.compose(compose())
            ?.subscribe(loadingObserver<Any> {
                mView?.addInvoiceRiseSuccess()
            })
    }

    /**
     * Takes the same field list as addInvoiceRise, preceded by the id of the invoice title being
     * edited.
     */
    override fun editInvoiceRise(
        id: Int,
        invoiceType: String,
        ticketType: String,
        etInvoiceCompanyName: String,
        etInvoiceIdentifyNumber: String,
        etInvoiceName: String,
        etInvoicePhone: String,
        etInvoiceEmail: String,
        etInvoiceAddress: String,
        provinceId: String,
        provinceName: String,
        cityId: String,
        cityName: String,
        areaId: String,
        areaName: String
    ) {
        mModel?.editInvoiceRise(
            Param.editInvoiceRise(id,invoiceType,
                ticketType,
                etInvoiceCompanyName,
                etInvoiceIdentifyNumber,
                etInvoiceName,
                etInvoicePhone,
                etInvoiceEmail,
                etInvoiceAddress,
                provinceId,
                provinceName,
                cityId,
                cityName,
                areaId,
                areaName)
        )
            ?.compose(compose())
            ?.subscribe(loadingObserver<Any> {
                mView?.editInvoiceRiseSuccess()
            })
    }
}
