/*
 * Declares the contract for a subordinate member list. It pairs the list query, the status switch
 * and promotion to maker with View callbacks of the same purpose. It is the only contract in this
 * package whose list query lets the caller choose the page size.
 */
package com.android.liqiang.ebuy.activity.mine.member.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.MemberBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface IPlatinumMemberSubordinateContract {
    interface Model : IModel {

        fun selectCkSubordinateList(body: RequestBody): Observable<IData<List<MemberBean>>>

        fun selectSw(body: RequestBody): Observable<IData<Any>>

        fun updateToCk(body: RequestBody): Observable<IData<Any>>
    }

    interface View : IView {
        fun onRequestCkSubordinateListSuccess(data: IData<List<MemberBean>>)

        fun selectSwSuccess()

        fun updateToCkSuccess()
    }

    abstract class Presenter : IPresenter<View, Model>() {

        /**
         * Here the id is a String, and pageSize comes from the caller instead of being fixed.
         */
        abstract fun selectCkSubordinateList(id: String, pageSize: Int, isLoadMore: Boolean)

        abstract fun selectSw(id: String, status: String)

        abstract fun updateToCk(id: String)
    }
}
