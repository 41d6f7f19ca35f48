/*
 * Login contract: the Presenter takes the mobile number and verification code, the Model posts a
 * RequestBody, and the View receives the wrapped LoginBean.
 */
package com.android.liqiang.ebuy.activity.home.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.db.LoginBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface LoginContract {
    interface View : IView {
        fun loginSuccess(data: IData<LoginBean>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun login(mobile: String, verifyCode: String)
    }

    interface Model : IModel {
        fun login(body: RequestBody): Observable<IData<LoginBean>>
    }
}
