/*
 * Contract for the list screen: the presenter loads the list and acts on single entries by Int id,
 * each through a model call taking a RequestBody. The view gets the unwrapped list, while the
 * three single-entry calls report back only through argument-free callbacks.
 */
package com.android.liqiang.ebuy.activity.mall.custom.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.BigPanListBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface IBigPanListContract {

    interface View : IView {
        fun onSelectBigPanList(list: List<BigPanListBean>)
        fun onCloseJfturntalbe()
        fun onEnableJfturntalbe()
        fun onDelJfturntalbe()
    }

    interface Model : IModel {
        // 转盘列表
        fun selectBigPanList(body: RequestBody): Observable<IData<MutableList<BigPanListBean>>>

        // 删除转盘
        fun delJfturntalbe(body: RequestBody): Observable<IData<Any>>

        // 禁用转盘
        fun closeJfturntalbe(body: RequestBody): Observable<IData<Any>>

        // 启用转盘
        fun enableJfturntalbe(body: RequestBody): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * Unlike the other three calls, this takes a Long type value and an isShowLoading flag
         * instead of an Int id.
         */
        abstract fun selectBigPanList(type: Long, isShowLoading: Boolean)
        abstract fun delJfturntalbe(id: Int)
        abstract fun closeJfturntalbe(id: Int)
        abstract fun enableJfturntalbe(id: Int)


    }
}
