/*
 * Defines the contract for setting a new password by two routes: modifyPassword for a user who
 * knows the old one, and resetPassword keyed by phone number. Both report through the single
 * passwordSuccess callback.
 */
package com.android.liqiang.ebuy.activity.mine.setting.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import okhttp3.RequestBody

interface NewPassContract {

    interface View : IView {
        fun passwordSuccess(data: IData<Any>)
    }

    interface Model : IModel {
        fun modifyPassword(body: RequestBody): Observable<IData<Any>>
        fun resetPassword(body: RequestBody): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * Each new password is passed together with its confirmation (passWord with surePass,
         * password with repassword).
         */
        abstract fun modifyPassword(oldPassWord: String, passWord: String, surePass: String)
        abstract fun resetPassword(phone: String, password: String, repassword: String)
    }
}
