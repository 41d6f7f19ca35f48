/*
 * Runs the "mine" screen's requests: each method calls one mModel request, applies a compose
 * transformer, subscribes, and passes the result to mView. The first four share commonObserver.
 * The guess list has its own observer, so errors and empty pages also call finishRefresh.
 */
package com.android.liqiang.ebuy.fragment.home.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.core.apiMsg
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.android.liqiang.ebuy.data.bean.NumberPointBean
import com.android.liqiang.ebuy.data.bean.UserBean
import com.android.liqiang.ebuy.data.bean.isShowXSBean
import com.android.liqiang.ebuy.fragment.home.contract.MineContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param

class MinePresenter : MineContract.Presenter() {

    override fun userInfo() {
        // If mModel is null, the safe-call chain stops before subscribe and the view gets no
        // callback; the same holds for every method here.
        mModel?.userInfo()?.compose(compose())?.subscribe(commonObserver { data ->
            mView?.userInfoSuccess(data)
        })
    }

    override fun userNumber() {
        mModel?.userNumber()?.compose(compose())?.subscribe(commonObserver { data ->
            mView?.userNumberSuccess(data)
        })
    }

    override fun userPoint() {
        mModel?.userPoint()?.compose(compose())?.subscribe(commonObserver { data ->
            mView?.userPointSuccess(data)
        })
    }

    override fun isShowSalesSystem() {
        mModel?.isShowSalesSystem()?.compose(compose())?.subscribe(commonObserver { data ->
            mView?.isShowSalesSystemSuccess(data)
        })
    }
    override fun guessFindTGoodsGuessList(modelIds: Set<Int>,pageNo: Int,pageNum: Int) {
        // Uses ICompose.compose() with a NoOpObserver instead of commonObserver, so success and
        // error are both handled below.
        mModel?.guessFindTGoodsGuessList(Param.guessFindTGoodsGuessList(modelIds,pageNo,pageNum))?.compose(ICompose.compose())?.subscribe(object : NoOpObserver<IData<MutableList<GoodsListBean>>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                // An error always passes true to finishRefresh, then shows the text from apiMsg.
                mView?.finishRefresh(true)
                mView?.showMsg(e.apiMsg())
            }

            override fun onNext(data: IData<MutableList<GoodsListBean>>) {
                super.onNext(data)
                mView?.onGuessFindTGoodsGuessList(data)
                // The page is handed to the view first. finishRefresh then gets true only if the
                // list has items: a null or empty list passes false.
                mView?.finishRefresh(!data.data.isNullOrEmpty())
            }
        })
    }
}
