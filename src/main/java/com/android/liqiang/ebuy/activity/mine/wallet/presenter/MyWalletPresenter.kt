/*
 * Loads the wallet balance and hands the whole reply to the view. The call goes through
 * ICompose.compose() and then ICompose.page(mView), where the other wallet presenters use loading
 * or list. Nothing happens when no model is attached.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.wallet.contract.MyWalletContract
import com.android.liqiang.ebuy.data.bean.BalanceBean
import com.android.liqiang.ebuy.service.ICompose

class MyWalletPresenter : MyWalletContract.Presenter() {
    override fun userMemberFindTMemberBalanceByMe() {
        mModel?.userMemberFindTMemberBalanceByMe()
            ?.compose(ICompose.compose())
            ?.compose(ICompose.page(mView))
            ?.subscribe(object : NoOpObserver<IData<BalanceBean>>() {
                override fun onNext(data: IData<BalanceBean>) {
                    super.onNext(data)
                    mView?.onUserMemberFindTMemberBalanceByMe(data)
                }
            })
    }

}
