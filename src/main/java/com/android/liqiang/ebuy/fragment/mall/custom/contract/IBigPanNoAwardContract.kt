/*
 * MVP contract for the turntable screen, which makes two requests: drawing a prize and listing win
 * records. Each presenter method builds its request and the model returns an observable. The view
 * then gets a callback, and the draw callback carries no data.
 */
package com.android.liqiang.ebuy.fragment.mall.custom.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.PrizeListBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface IBigPanNoAwardContract {

    interface View : IView {

        //大盘抽奖
        fun onAwardJfturntalbePrize()

        //大盘中奖记录
        fun onSelectWinRecordList(list: List<PrizeListBean>)

    }

    interface Model : IModel {
        //大盘抽奖
        fun awardJfturntalbePrize(rb: RequestBody): Observable<IData<Any>>

        //大盘中奖记录
        fun selectWinRecordList(rb: RequestBody):
                Observable<IData<MutableList<PrizeListBean>>>

    }

    abstract class Presenter : IPresenter<View, Model>() {
        //大盘抽奖
        abstract fun awardJfturntalbePrize(listTurntablePpzId: Int)

        //大盘中奖记录
        abstract fun selectWinRecordList(type: Int, mallId: String, userPhone: String,
                                         pageNum: Int, isShowLoading: Boolean)

    }
}
