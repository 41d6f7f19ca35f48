/*
 * Contract for creating, editing and loading one record: the presenter takes plain fields, the
 * model accepts only a prepared RequestBody, and the view gets either a bare completion signal or
 * the loaded BigPanListBean already taken out of its IData wrapper.
 */
package com.android.liqiang.ebuy.activity.mall.custom.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.BigPanListBean
import com.android.liqiang.ebuy.data.bean.RewardItemBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface IAddRewardContract {

    interface View : IView {
        /**
         * The add and modify callbacks carry no data, so the view learns only that the call
         * finished.
         */
        fun onJfturntableAddJfturntalbe()
        fun onJfturntableModifyJfturntalbe()
        fun onJfturntableSelectJfturntalbeInfo(data: BigPanListBean)
    }

    interface Model : IModel {
        fun jfturntableAddJfturntalbe(body: RequestBody): Observable<IData<Any>>
        fun jfturntableModifyJfturntalbe(body: RequestBody): Observable<IData<Any>>
        fun jfturntableSelectJfturntalbeInfo(body: RequestBody): Observable<IData<BigPanListBean>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * Takes the same fields as jfturntableModifyJfturntalbe except id; whatever implements it
         * must encode them into the RequestBody the model expects.
         */
        abstract fun jfturntableAddJfturntalbe(
            name: String,
            startTime: String,
            endTime: String,
            consumePoint: Int,
            type: Int,
            optionParam: MutableList<RewardItemBean>
        )

        abstract fun jfturntableModifyJfturntalbe(
            id: Int,
            name: String,
            startTime: String,
            endTime: String,
            consumePoint: Int,
            type: Int,
            optionParam: MutableList<RewardItemBean>
        )

        abstract fun jfturntableSelectJfturntalbeInfo(id: Int)

    }
}
