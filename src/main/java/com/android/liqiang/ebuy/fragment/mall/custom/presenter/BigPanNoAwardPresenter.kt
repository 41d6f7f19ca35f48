/*
 * Drives the turntable screen's two requests through the model. A draw sends the prize id under
 * the single key "param" and calls the view back through the loading observer. The win-record
 * request is built and delivered the same way as in the already-won presenter.
 */
package com.android.liqiang.ebuy.fragment.mall.custom.presenter

import com.android.liqiang.ebuy.fragment.mall.custom.contract.IBigPanNoAwardContract
import com.android.liqiang.ebuy.service.Param

class BigPanNoAwardPresenter : IBigPanNoAwardContract.Presenter() {

    override fun awardJfturntalbePrize(listTurntablePpzId: Int) {
        // The view callback takes no argument, so the draw's response body is not read here.
        mModel?.awardJfturntalbePrize(Param.singleKey("param",listTurntablePpzId))
                ?.compose(compose())
                ?.subscribe(loadingObserver {
                    mView?.onAwardJfturntalbePrize()
                })
    }

    override fun selectWinRecordList(type: Int, mallId :String, uerPhone :String,
                                     pageNum:Int, isShowLoading: Boolean) {
        mModel?.selectWinRecordList(Param.selectWinRecordList(
                type,mallId,uerPhone,pageNum
        ))?.compose(compose())
                ?.subscribe(listObserver(pageNum, isShowLoading) {
                    it.data?.let { data ->
                        mView?.onSelectWinRecordList(data)
                    }
                })
    }
}
