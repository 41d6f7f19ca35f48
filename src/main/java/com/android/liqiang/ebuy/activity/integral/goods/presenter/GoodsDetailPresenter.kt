/*
 * Turns goods detail requests into network calls and routes each result back. Each method builds a
 * RequestBody with Param, gets an Observable from the model, applies compose steps and subscribes
 * a NoOpObserver whose onNext forwards the IData to one view callback. mModel and mView are read
 * through safe calls: with no model nothing is requested, and with no view the result is dropped.
 * Only the comment list overrides onError to show e.apiMsg() through showMsg.
 */
package com.android.liqiang.ebuy.activity.integral.goods.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.core.apiMsg
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.goods.contract.GoodsDetailContract
import com.android.liqiang.ebuy.data.bean.CommentBean
import com.android.liqiang.ebuy.data.bean.GoodsDetailBean
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param

/**
 * 商品详情
 */
class GoodsDetailPresenter : GoodsDetailContract.Presenter() {

    override fun commentSelectGoodsCommentList(page: Int, goodsId: String) {
        // Unlike the other three requests, this chain applies ICompose.compose() rather than the
        // presenter's compose(), and it has no ICompose.page(mView) step.
        mModel
                ?.commentSelectGoodsCommentList(Param.commentSelectGoodsCommentList(page, goodsId))
                ?.compose(ICompose.compose())
                ?.subscribe(object : NoOpObserver<IData<List<CommentBean>>>() {
                    // super.onError runs first, then the apiMsg() text is shown. With no view
                    // attached, only the base observer handles the error.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.showMsg(e.apiMsg())
                    }

                    override fun onNext(data: IData<List<CommentBean>>) {
                        // Calling super first keeps the base observer's onNext behaviour before
                        // the view receives the comment list.
                        super.onNext(data)
                        mView?.onCommentSelectGoodsCommentList(data)
                    }
                })
    }

    override fun eqgInfo(
            id: String?,
            status: Long,
            shopId: Int?,
            supplierId: Int,
            type: Boolean
    ) {
        // Two transformers are applied in order: the presenter's compose(), then ICompose.page
        // with mView as read at call time. Errors fall to NoOpObserver's own onError, so showMsg
        // is not called here.
        mModel?.eqgInfo(Param.eqgInfo(id, status, shopId))?.compose(compose())
                ?.compose(ICompose.page(mView))
                ?.subscribe(object : NoOpObserver<IData<GoodsDetailBean>>() {
                    override fun onNext(data: IData<GoodsDetailBean>) {
                        super.onNext(data)
                        mView?.eqgInfoSucess(data)
                    }
                })
    }

    override fun jxInfo(
            id: String?,
            status: Long,
            shopId: Int?,
            supplierId: Int,
            type: Boolean
    ) {
        // Mirrors eqgInfo but calls the jx endpoint and answers through jxInfoSucess.
        mModel?.jxInfo(Param.jxInfo(id, status, shopId))?.compose(compose())
                ?.compose(ICompose.page(mView))
                ?.subscribe(object : NoOpObserver<IData<GoodsDetailBean>>() {
                    override fun onNext(data: IData<GoodsDetailBean>) {
                        super.onNext(data)
                        mView?.jxInfoSucess(data)
                    }
                })
    }

    override fun joinOrUpdate(
            sourceId: Int,
            skuId: Int,
            source: Int,
            shopId: String?,
            price: Long,
            couponId: Int?,
            type: Int,
            skuList: List<Map<String, Any>>,
            status: Int,
            userId: Int
    ) {

        // All ten arguments go to Param.joinOrUpdate in declared order. Reordering a parameter
        // here or in Param would silently shift values between request fields.
        mModel
                ?.joinOrUpdate(
                        Param.joinOrUpdate(
                                sourceId,
                                skuId,
                                source,
                                shopId,
                                price,
                                couponId,
                                type,
                                skuList,
                                status,
                                userId
                        )
                )
                ?.compose(compose())
                ?.compose(ICompose.page(mView))
                ?.subscribe(object : NoOpObserver<IData<Any>>() {
                    // The view gets the raw IData<Any> and must inspect it itself.
                    override fun onNext(data: IData<Any>) {
                        super.onNext(data)
                        mView?.joinOrUpdate(data)
                    }
                })
    }
}
