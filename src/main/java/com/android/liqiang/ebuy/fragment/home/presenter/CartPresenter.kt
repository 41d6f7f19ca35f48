/*
 * Sends cart requests (list, change quantity, delete) and a guess-list request through mModel,
 * passes each stream through a compose transformer and hands results to mView. Every call chains
 * with ?., so a null mModel sends nothing and a null mView drops the result.
 */
package com.android.liqiang.ebuy.fragment.home.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.core.apiMsg
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.android.liqiang.ebuy.fragment.home.contract.CartContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param

class CartPresenter : CartContract.Presenter() {

    override fun goodsCarGoods() {

        mModel?.goodsCarGoods()?.compose(compose())?.subscribe(pageObserver { mView?.onGoodsSuccess(it) })
    }

    override fun goodsCarNumber(id: String, number: Int, position: Int) {

        // number and position come from the arguments and go back to the view with the reply, so
        // the view knows which row and quantity the reply is for.
        mModel?.goodsCarNumber(Param.goodscarNum(id, number))?.compose(compose())
            ?.subscribe(commonObserver { mView?.onNumberSuccess(it,number,position) })
    }

    override fun goodsCarDelete(ids: ArrayList<String>) {

        mModel?.goodsCarDelete(Param.goodscarDel(ids))?.compose(compose())
            ?.subscribe(commonObserver { mView?.onDeleteSuccess() })
    }

    /**
     * Uses ICompose.compose() and its own NoOpObserver instead of the shared observer helpers, so
     * finishRefresh is called on success and on error.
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
                // True when the list has items, false when it is null or empty; onError always
                // passes true.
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
