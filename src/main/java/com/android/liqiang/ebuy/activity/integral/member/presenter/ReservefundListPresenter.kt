/*
 * Loads the Reservefund list one page at a time by page number and page size, and listObserver
 * delivers each result to selectJfReserveListSucess.
 */
package com.android.liqiang.ebuy.activity.integral.member.presenter

import com.android.liqiang.ebuy.activity.integral.member.contract.ReservefundListContract
import com.android.liqiang.ebuy.service.Param

class ReservefundListPresenter  : ReservefundListContract.Presenter(){
    override fun selectJfReserveList(pageNumber: Int, pageSize: Int, isShowLoading: Boolean) {
        // Unlike the detail presenter, this chain applies no ICompose.page step.
        mModel?.selectJfReserveList(Param.selectJfReserveList(pageNumber,pageSize))?.compose(compose())?.subscribe(listObserver(pageNumber, isShowLoading) {
            mView?.selectJfReserveListSucess(it)
        })
    }

}
