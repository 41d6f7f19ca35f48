/*
 * Drives the member detail screen by building request bodies with Param, passing each model
 * Observable through the base compose() transformer and reporting results to the view. A null
 * mModel or mView makes the safe calls skip the request or the callback silently.
 */
package com.android.liqiang.ebuy.activity.mall.membership.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.membership.contract.MemberManagementDetailContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param

class MemberManagementDetailPresenter : MemberManagementDetailContract.Presenter() {
    override fun jfuserAddJfUserPoint(id: String, score: Int, type: Int, username: String) {
        mModel?.jfuserAddJfUserPoint(Param.jfuserAddJfUserPoint(id, score, type, username))
            ?.compose(compose())
            ?.compose(ICompose.loading(mView))
            ?.subscribe(object : NoOpObserver<IData<Any>>() {
                override fun onNext(data: IData<Any>) {
                    super.onNext(data)
                    mView?.jfuserAddJfUserPoint()
                }
            })

    }

    /**
     * pageNum and isShowLoading go to listObserver, which hands the received list to
     * jfPointListSuccess.
     */
    override fun selectJfPointList(param: String?, pageNum: Int, isShowLoading: Boolean) {
        mModel?.selectJfPointList(Param.selectList(param, pageNum))
            ?.compose(compose())
            ?.subscribe(listObserver(pageNum, isShowLoading) {
                mView?.jfPointListSuccess(it)
            })
    }
}
