/*
 * Ties together the view, presenter and model for a menu selection screen. Each presenter method
 * calls the Model method of the same name, which returns an Observable of IData holding a mutable
 * MenuBean list. The result then goes to the matching View success callback.
 */
package com.android.liqiang.ebuy.activity.integral.goods.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.cache.MenuBean
import io.reactivex.Observable

/**
 * The eqg and jx calls are fully parallel, so adding a third source means extending all three
 * nested types together.
 */
class GoodSelectContract {
    interface View : IView {
        fun selectEqgAllSuccess(data: IData<MutableList<MenuBean>>)

        fun selectJxAllSuccess(data: IData<MutableList<MenuBean>>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun selectEqgAll()

        abstract fun selectJxAll()
    }

    interface Model : IModel {
        fun selectEqgAll(): Observable<IData<MutableList<MenuBean>>>

        fun selectJxAll(): Observable<IData<MutableList<MenuBean>>>
    }
}
