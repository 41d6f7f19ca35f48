/*
 * Connects the invoice list screen to the model. One call deletes an invoice by id and the other
 * loads the list, and each reports back to the view through its own callback.
 */
package com.android.liqiang.ebuy.activity.order.presenter

import com.android.liqiang.ebuy.activity.order.contract.InvoiceListContract
import com.android.liqiang.ebuy.data.bean.InvoiceBean
import com.android.liqiang.ebuy.service.Param

class InvoiceListPresenter:InvoiceListContract.Presenter(){
    override fun deleteInvoice(id: String) {
        // The id is sent under the single key "param", and deleteSuccess receives no data.
        mModel?.deleteInvoice(Param.singleKey("param",id))
            ?.compose(compose())
            ?.subscribe(loadingObserver<Any> {
                mView?.deleteSuccess()
            })
    }

    override fun selectInvoiceList() {
        mModel?.selectInvoiceList()
            ?.compose(compose())
            ?.subscribe(pageObserver<MutableList<InvoiceBean>> {
                // The view gets the whole list at once through invoiceListSuccess.
                mView?.invoiceListSuccess(it)
            })
    }
}
