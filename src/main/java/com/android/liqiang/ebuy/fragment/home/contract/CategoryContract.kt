/*
 * Defines the category screen contract: the Presenter's categorySelectAll takes no arguments, the
 * matching Model call returns an Observable of an IData-wrapped MenuBean list, and the View's
 * categorySuccess accepts that same IData type.
 */
package com.android.liqiang.ebuy.fragment.home.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.cache.MenuBean
import io.reactivex.Observable

interface CategoryContract {

    interface Model : IModel {
        fun categorySelectAll(): Observable<IData<MutableList<MenuBean>>>
    }

    interface View : IView {
        fun categorySuccess(data: IData<MutableList<MenuBean>>)
    }


    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun categorySelectAll()
    }

}
