/*
 * Contract for setting a style: the presenter takes a style string, the model sends it as a
 * RequestBody, and onSetMallSkin tells the view the request completed, with no data.
 */
package com.android.liqiang.ebuy.activity.mall.custom.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import okhttp3.RequestBody

interface ISkinSettingContract {

    interface View : IView {
        fun onSetMallSkin()
    }

    interface Model : IModel {
        fun setMallSkin(body: RequestBody): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun setMallSkin(style: String)
    }
}
