/*
 * MVP contract for the already-won list. The presenter takes query fields and a page number, the
 * model turns a request body into an observable of prize records, and the view receives the
 * resulting list.
 */
package com.android.liqiang.ebuy.fragment.mall.custom.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.PrizeListBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface IBigPanHaveAwardContract {

    interface View : IView {

        //大盘已中奖
        fun onSelectWinRecordList(list: List<PrizeListBean>)

    }

    interface Model : IModel {
        //大盘已中奖
        fun selectWinRecordList(rb: RequestBody):
                Observable<IData<MutableList<PrizeListBean>>>

    }

    /**
     * Subclasses reach the view and model as mView and mModel through IPresenter's type
     * parameters.
     */
    abstract class Presenter : IPresenter<View, Model>() {
        //大盘已中奖
        abstract fun selectWinRecordList(type: Int, mallId: String, userPhone: String,
                                         pageNum: Int, isShowLoading: Boolean)

    }
}
