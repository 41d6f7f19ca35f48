/*
 * Declares the mall screen's view, model and presenter contract: the model exposes two calls that
 * both yield an IData wrapper around a MallBean, and the view receives that wrapper unopened
 * through onJfMallInfo.
 */
package com.android.liqiang.ebuy.activity.mall.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.MallBean
import io.reactivex.Observable

interface IMallContract {

    interface View : IView {
        fun onJfMallInfo(data: IData<MallBean>)
    }

    interface Model : IModel {
        fun jfMallInfo(): Observable<IData<MallBean>>
        fun selectJfMallIndex(): Observable<IData<MallBean>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun jfMallInfo()
        abstract fun selectJfMallIndex()
    }
}
