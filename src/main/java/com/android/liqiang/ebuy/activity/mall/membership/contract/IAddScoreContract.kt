/*
 * Declares the view, model and presenter roles for adding points to a user. The presenter takes
 * the user id, point count, change type and remark, the model sends a RequestBody, and the view is
 * only told that the request succeeded.
 */
package com.android.liqiang.ebuy.activity.mall.membership.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData

import io.reactivex.Observable

import okhttp3.RequestBody

interface IAddScoreContract {

    interface Model : IModel {
        fun jfuserAddJfUserPoint(jfuserAddJfUserPointParam: RequestBody): Observable<IData<Any>>
    }

    interface View : IView {
        fun jfuserAddJfUserPoint()
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun jfuserAddJfUserPoint(userId: String, point: Int, changeType: Int, remark: String)
    }

}
