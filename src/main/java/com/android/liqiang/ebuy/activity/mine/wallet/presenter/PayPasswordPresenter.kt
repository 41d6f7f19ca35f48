/*
 * Submits a payment-password change, turning the three strings into one body via Param. The call
 * passes through ICompose.compose() and then ICompose.loading(mView), and the view is notified
 * when the reply arrives.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.wallet.contract.IPayPasswordContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param

class PayPasswordPresenter : IPayPasswordContract.Presenter() {

    override fun userMemberUpdateTMemberPayPasswordByMe(
        payPassword: String,
        smsCode: String,
        userPhone : String
    ) {
        mModel?.userMemberUpdateTMemberPayPasswordByMe(
            Param.userMemberUpdateTMemberPayPasswordByMe(payPassword, smsCode, userPhone)
        )
            ?.compose(ICompose.compose())
            ?.compose(ICompose.loading(mView))
            ?.subscribe(object : NoOpObserver<IData<Any>>() {
                override fun onNext(data: IData<Any>) {
                    super.onNext(data)
                    // The reply's data is ignored, since only its arrival matters to the view.
                    mView?.onUserMemberUpdateTMemberPayPasswordByMe()
                }
            })
    }

}
