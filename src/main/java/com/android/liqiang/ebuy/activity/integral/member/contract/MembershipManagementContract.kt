/*
 * MVP contract for a paged member list. The view gets the whole IData wrapper, the presenter takes
 * a keyword, a page and a load flag, and the model answers one RequestBody with an RxJava
 * Observable.
 */
package com.android.liqiang.ebuy.activity.integral.member.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.MemberBean

import io.reactivex.Observable

import okhttp3.RequestBody

class MembershipManagementContract {
    interface Model : IModel {

        fun selectJfUserList(body: RequestBody): Observable<IData<MutableList<MemberBean>>>
    }

    interface View : IView {
        /**
         * Receives the full response wrapper, not only the list.
         */
        fun jfUserListSuccess(data: IData<MutableList<MemberBean>>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * keyword, page and isLoad are separate here. The model's selectJfUserList takes one RequestBody
         * body instead.
         */
        abstract fun selectJfUserList(keyword: String, page: Int, isLoad: Boolean)

    }
}
