/*
 * Sends product-page requests: details by id, add to cart, add to mall, save a track, comment
 * pages and the guess list. Each builds its body with Param, transforms the stream and forwards
 * the result to a matching mView callback. A null mModel sends nothing and a null mView drops the
 * reply.
 */
package com.android.liqiang.ebuy.fragment.home.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.core.apiMsg
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.CommentBean
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.android.liqiang.ebuy.fragment.home.contract.GoodsInfoContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param

class GoodsInfoPresenter : GoodsInfoContract.Presenter() {
    override fun goodsInfo(id: String) {
        // goodsInfo and goodsInfoById send the same single "objId" parameter to different model
        // calls but report to the same goodsInfoSuccess callback. The view cannot tell which call
        // answered.
        mModel?.goodsInfo(Param.singleKey("objId", id))?.compose(compose())
            ?.subscribe(pageObserver { mView?.goodsInfoSuccess(it) })
    }

    override fun goodsInfoById(id: String) {
        mModel?.goodsInfoById(Param.singleKey("objId", id))?.compose(compose())
            ?.subscribe(pageObserver { mView?.goodsInfoSuccess(it) })
    }

    override fun goodsCarAdd(id: String, number: String) {
        mModel?.goodsCarAdd(Param.goodscarAdd(id, number))?.compose(compose())
            ?.subscribe(commonObserver { mView?.addCarSuccess() })
    }

    override fun addShopMall(categoryId: String, modelId: String, mallId: String) {
        mModel?.addShopMall(Param.addShopMall(categoryId, modelId, mallId))?.compose(compose())
            ?.subscribe(commonObserver { mView?.addShopMallSuccess() })
    }

    /**
     * The id goes under the key "modelId", not "objId".
     */
    override fun saveTGoodsTrack(modelId: String) {
        mModel?.saveTGoodsTrack(Param.singleKey("modelId", modelId))?.compose(compose())
            ?.subscribe(commonObserver { mView?.saveTGoodsTrackSuccess() })
    }

    /**
     * Uses a hand-written observer so that errors reach showMsg as apiMsg text. On success the
     * whole IData wrapper goes to the view, not just its list.
     */
    override fun commentSelectGoodsCommentList(page: Int, param: String) {
        mModel?.commentSelectGoodsCommentList(
            Param.commentSelectGoodsCommentList(
                page,
                param
            )
        )?.compose(ICompose.compose())?.subscribe(object : NoOpObserver<IData<List<CommentBean>>>() {
            override fun onNext(data: IData<List<CommentBean>>) {
                super.onNext(data)
                mView?.onCommentSelectGoodsCommentList(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.showMsg(e.apiMsg())
            }
        })
    }

    /**
     * Same flow as the cart screen. finishRefresh gets true when the returned list has items and
     * false when it is null or empty. onError passes true.
     */
    override fun guessFindTGoodsGuessList(modelIds: Set<Int>, pageNo: Int, pageSize: Int) {
        mModel?.guessFindTGoodsGuessList(
            Param.guessFindTGoodsGuessList(
                modelIds,
                pageNo,
                pageSize
            )
        )?.compose(ICompose.compose())?.subscribe(object : NoOpObserver<IData<MutableList<GoodsListBean>>>() {
            override fun onNext(data: IData<MutableList<GoodsListBean>>) {
                super.onNext(data)
                mView?.onGuessFindTGoodsGuessList(data)
                val it = data.data
                // For example, a page of three goods gives finishRefresh(true) and an empty page
                // gives finishRefresh(false).
                mView?.finishRefresh(!it.isNullOrEmpty())
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.finishRefresh(true)
                mView?.showMsg(e.apiMsg())
            }
        })
    }
}
