/*
 * Declares the contract for changing a payment password. The presenter takes the new password, an
 * SMS code and a phone number, and the model sends them as a single request body. The view is told
 * only that the update went through.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import okhttp3.RequestBody

interface IPayPasswordContract {

    interface View : IView {
        fun onUserMemberUpdateTMemberPayPasswordByMe()

    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun userMemberUpdateTMemberPayPasswordByMe(
            payPassword: String,
            smsCode: String,
            userPhone:String
        )
    }

    interface Model : IModel {
        fun userMemberUpdateTMemberPayPasswordByMe(body: RequestBody): Observable<IData<Any>>
    }

}
