/*
 * Empty MVP contract: the view, model and presenter add nothing to the framework base types.
 */
package com.android.liqiang.ebuy.activity.goods.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView

interface QualificationContract {

    interface View : IView

    interface Model : IModel

    abstract class Presenter : IPresenter<View, Model>()
}
