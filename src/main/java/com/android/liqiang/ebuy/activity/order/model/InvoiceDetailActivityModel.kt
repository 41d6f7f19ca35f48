/*
 * Implements the invoice detail Model with no members of its own, relying entirely on BaseModel.
 */
package com.android.liqiang.ebuy.activity.order.model

import com.android.framework.core.BaseModel
import com.android.liqiang.ebuy.activity.order.contract.IInvoiceDetailActivityContract

class InvoiceDetailActivityModel : BaseModel(), IInvoiceDetailActivityContract.Model {
}
