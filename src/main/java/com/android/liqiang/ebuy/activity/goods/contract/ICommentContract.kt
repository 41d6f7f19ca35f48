package com.android.liqiang.ebuy.activity.goods.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.CommentBean
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * The presenter takes goodsId, content and isRefresh as plain values. The model receives them only
 * as a RequestBody.
 */
interface ICommentContract {
    interface View : IView {
        fun onCommentSelectGoodsCommentList(data: IData<List<CommentBean>>)
    }

    interface Model : IModel {
        fun commentSelectGoodsCommentList(body: RequestBody): Observable<IData<List<CommentBean>>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun commentSelectGoodsCommentList(goodsId: Int, content: String, isRefresh: Boolean)
    }
}
