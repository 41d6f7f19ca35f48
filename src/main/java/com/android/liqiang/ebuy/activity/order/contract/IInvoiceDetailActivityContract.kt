/*
 * Defines an MVP contract for the invoice detail screen whose Model, View and Presenter add no
 * members beyond their base types.
 */
package com.android.liqiang.ebuy.activity.order.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView

interface IInvoiceDetailActivityContract {
    interface Model : IModel
    interface View : IView{

    }
    abstract class Presenter: IPresenter<View, Model>()
}
