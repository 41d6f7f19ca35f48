package com.android.liqiang.ebuy.activity.mall.membership.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.MemberBean

import io.reactivex.Observable

import okhttp3.RequestBody

/**
 * Declares the view, model and presenter roles for a member's detail screen. The screen pages
 * through the member's point records and can add points. The model takes RequestBody parameters,
 * and the view gets the list or a plain success call.
 */
interface MemberManagementDetailContract {

    interface Model : IModel {
        fun selectJfPointList(jfuserAddJfUserPointParam: RequestBody): Observable<IData<MutableList<MemberBean>>>
        fun jfuserAddJfUserPoint(jfuserAddJfUserPointParam: RequestBody): Observable<IData<Any>>
    }

    interface View : IView {
        fun jfPointListSuccess(data: IData<MutableList<MemberBean>>)
        fun jfuserAddJfUserPoint()
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * userId is nullable here but not in jfuserAddJfUserPoint, so a point list can be
         * requested without a known user.
         */
        abstract fun selectJfPointList(userId: String?, page: Int, isReplaceRequest: Boolean)
        abstract fun jfuserAddJfUserPoint(userId: String, point: Int, changeType: Int, remark: String)
    }

}
