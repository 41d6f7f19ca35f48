/*
 * Declares empty view, presenter and model types. They only bind the search-history presenter to
 * its view and model through IPresenter's type parameters.
 */
package com.android.liqiang.ebuy.activity.integral.goods.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView

class GoodsSearchHistoryContract {
    interface View : IView

    abstract class Presenter : IPresenter<View, Model>()

    interface Model : IModel
}
