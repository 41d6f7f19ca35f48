package com.android.liqiang.ebuy.activity.mall.membership.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.membership.contract.IAddScoreContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param

class AddScorePresenter : IAddScoreContract.Presenter() {
    /**
     * The arguments go into Param.jfuserAddJfUserPoint without checks, and the view callback runs
     * only from onNext.
     */
    override fun jfuserAddJfUserPoint(id: String, score: Int, type: Int, username: String) {
        mModel?.jfuserAddJfUserPoint(Param.jfuserAddJfUserPoint(id, score, type, username))
            ?.compose(compose())
            ?.compose(ICompose.loading(mView))
            ?.subscribe(object : NoOpObserver<IData<Any>>() {
                override fun onNext(data: IData<Any>) {
                    // Keep the super call so that NoOpObserver's own handling of the result still runs
                    // before the view is told.
                    super.onNext(data)
                    mView?.jfuserAddJfUserPoint()
                }
            })
    }
}
