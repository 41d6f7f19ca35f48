/*
 * Requests one page of balance-log entries and forwards the reply to the view. The model call is
 * skipped when no model is attached, and results reach the view only through onNext.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.wallet.contract.IBalanceDetailContract
import com.android.liqiang.ebuy.data.bean.BalanceDetailBean
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param

class BalanceDetailPresenter : IBalanceDetailContract.Presenter() {
    override fun userMemberFindTMemberBalanceLogListByMe(pageNum: Int, isShowLoading: Boolean) {
        // The same pageNum goes into the request body and into ICompose.list, so the request and
        // the list handling always refer to the same page.
        mModel?.userMemberFindTMemberBalanceLogListByMe(Param.selectList("", pageNum))
            ?.compose(ICompose.compose())
            ?.compose(ICompose.list(mView, pageNum, isShowLoading))
            ?.subscribe(object : NoOpObserver<IData<List<BalanceDetailBean>>>() {
                override fun onNext(data: IData<List<BalanceDetailBean>>) {
                    super.onNext(data)
                    mView?.onUserMemberFindTMemberBalanceLogListByMe(data)
                }
            })
    }

}
