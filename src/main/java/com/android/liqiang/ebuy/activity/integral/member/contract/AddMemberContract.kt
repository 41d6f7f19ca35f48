package com.android.liqiang.ebuy.activity.integral.member.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData

import io.reactivex.Observable

import okhttp3.RequestBody

class AddMemberContract {
    interface View : IView {
        fun addJfUsSucess()
    }

    abstract class Presenter : IPresenter<View, Model>() {

        /**
         * The presenter takes the member fields separately. The model receives them only as one RequestBody
         * body.
         */
        abstract fun addJfUse(jfUserType: Int, totalPoint: Double, sex: Int, username: String, remarks: String)
    }

    interface Model : IModel {

        fun addJfUs(body: RequestBody): Observable<IData<Any>>
    }
}
