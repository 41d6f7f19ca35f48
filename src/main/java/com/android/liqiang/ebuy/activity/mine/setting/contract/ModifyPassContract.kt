/*
 * Defines the contract for checking the current password: the presenter takes account and
 * password, the model posts a RequestBody, and the view gets a success string or an error
 * callback.
 */
package com.android.liqiang.ebuy.activity.mine.setting.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import okhttp3.RequestBody

interface ModifyPassContract {

    interface View : IView {
        fun verifyOldPassSuccess(data: String)
        fun verifyOldPassError()
    }

    interface Model : IModel {
        fun verifyOldPass(body: RequestBody): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun verifyOldPass(account: String, passWord: String)
    }

}
