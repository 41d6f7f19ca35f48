/*
 * Fetches two mall datasets through the model and hands each result to the view. Both requests
 * pass through the presenter's compose() transformer, and the mall-info request also goes through
 * ICompose.page(mView). If mModel is null, neither request is made.
 */
package com.android.liqiang.ebuy.activity.integral.member.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.member.bean.Reservefund
import com.android.liqiang.ebuy.activity.integral.member.contract.ReservefundContract
import com.android.liqiang.ebuy.data.bean.SelectJfMallBean
import com.android.liqiang.ebuy.service.ICompose

class ReservefundPresenter
    : ReservefundContract.Presenter() {
    override fun selectJfMall() {

        mModel?.selectJfMall()?.compose(this.compose())
            ?.subscribe(pageObserver { t: IData<SelectJfMallBean> ->
                mView?.selectJfMallSucess(t)
            })
    }

    override fun selectMallInfo() {
        mModel?.selectMallInfo()?.compose(this.compose())?.compose(ICompose.page(mView))
            ?.subscribe(object : NoOpObserver<IData<Reservefund>>()
                {
                    override fun onNext(t: IData<Reservefund>) {
                        // The superclass onNext runs before the view is notified.
                        super.onNext(t)
                        mView?.selectMallInfoSucess(t)
                    }
                })
    }
}
