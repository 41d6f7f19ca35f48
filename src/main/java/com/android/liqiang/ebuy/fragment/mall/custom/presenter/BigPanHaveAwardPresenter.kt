/*
 * Fetches one page of win records. Param turns the query fields into a request body, the model's
 * observable is composed, and a paged list observer passes the data to the view.
 */
package com.android.liqiang.ebuy.fragment.mall.custom.presenter

import com.android.liqiang.ebuy.fragment.mall.custom.contract.IBigPanHaveAwardContract
import com.android.liqiang.ebuy.service.Param

class BigPanHaveAwardPresenter : IBigPanHaveAwardContract.Presenter() {

    override fun selectWinRecordList(type: Int, mallId :String, uerPhone :String,
                                     pageNum:Int, isShowLoading: Boolean) {
        mModel?.selectWinRecordList(Param.selectWinRecordList(
                type,mallId,uerPhone,pageNum
        ))?.compose(compose())
                ?.subscribe(listObserver(pageNum, isShowLoading) {
                    // A response whose data is null never reaches the view.
                    it.data?.let { data ->
                        mView?.onSelectWinRecordList(data)
                    }
                })
    }
}
