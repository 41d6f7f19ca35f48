/*
 * Loads one page of goods comments. It builds the request body from pageNo and param, runs the
 * model's Observable through two ICompose transformers, and passes each emitted result to the
 * view.
 */
package com.android.liqiang.ebuy.activity.goods.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.goods.contract.ICommentContract
import com.android.liqiang.ebuy.data.bean.CommentBean
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param

class CommentPresenter : ICommentContract.Presenter() {
    override fun commentSelectGoodsCommentList(pageNo: Int, param: String, isShowLoading: Boolean) {
        // If mModel is null, the safe-call chain stops and no request is made.
        mModel
            ?.commentSelectGoodsCommentList(Param.commentSelectGoodsCommentList(pageNo, param))
            ?.compose(ICompose.compose())
            ?.compose(ICompose.list<List<CommentBean>>(mView, pageNo, isShowLoading))
            ?.subscribe(object : NoOpObserver<IData<List<CommentBean>>>() {
                override fun onNext(data: IData<List<CommentBean>>) {
                    // The base observer handles the data before the view receives it; if mView is
                    // null, the result is dropped.
                    super.onNext(data)
                    mView?.onCommentSelectGoodsCommentList(data)
                }
            })
    }
}
