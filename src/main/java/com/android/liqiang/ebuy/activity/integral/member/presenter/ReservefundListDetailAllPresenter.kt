/*
 * Fetches one Reservefund log detail. It builds the request from a single string with
 * Param.selectJfReserveLogInfo, runs it through compose() and ICompose.page(mView), and hands the
 * whole IData wrapper to the view.
 */
package com.android.liqiang.ebuy.activity.integral.member.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.member.bean.ReservefundDetail
import com.android.liqiang.ebuy.activity.integral.member.contract.ReservefundListDetailAllContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param

class ReservefundListDetailAllPresenter : ReservefundListDetailAllContract.Presenter() {
    override fun selectJfReserveLogInfo(param: String) {
        mModel?.selectJfReserveLogInfo(Param.selectJfReserveLogInfo(param))?.compose(compose())?.compose(ICompose.page(mView))
            ?.subscribe(object : NoOpObserver<IData<ReservefundDetail>>(){
                // The view gets the IData wrapper itself, not the unwrapped data.
                override fun onNext(t: IData<ReservefundDetail>) {
                    super.onNext(t)
                    mView?.selectJfReserveLogInfoSucess(t)
                }
            })
    }

}
