package com.android.liqiang.ebuy.activity.goods.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * The presenter takes the JSON as a string and the model takes it as a RequestBody. The view only
 * hears about success.
 */
interface GoodsDetailContract {
    interface View : IView {
        fun saveTGoodsTrackSuccess()
    }

    interface Model : IModel {
        fun saveTGoodsTrack(body: RequestBody): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun saveTGoodsTrack(json: String)
    }
}
