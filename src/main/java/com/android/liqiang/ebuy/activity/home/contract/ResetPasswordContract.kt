/*
 * Password reset contract: the Presenter takes the mobile number, verification code and new
 * password, the Model posts them as a RequestBody, and the View gets an untyped IData reply.
 */
package com.android.liqiang.ebuy.activity.home.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import okhttp3.RequestBody

interface ResetPasswordContract {
    interface View : IView {
        fun resetPasswordSuccess(data: IData<Any>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun resetPassword(mobile: String, verifyCode: String, newLoginPwd: String)
    }

    interface Model : IModel {
        fun resetPassword(body: RequestBody): Observable<IData<Any>>
    }
}
