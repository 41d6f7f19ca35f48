/*
 * Adds no members of its own and relies on the inherited contract presenter.
 */
package com.android.liqiang.ebuy.activity.order.presenter

import com.android.liqiang.ebuy.activity.order.contract.IInvoiceDetailActivityContract

class InvoiceDetailActivityPresenter:IInvoiceDetailActivityContract.Presenter(){
}
