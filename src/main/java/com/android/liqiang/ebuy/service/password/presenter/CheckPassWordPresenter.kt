/*
 * Runs the balance lookup and turns its outcome into one view callback. A set pay password leads
 * to onCheckPassword, a missing one to onOpenSetPassWord, and any error to a message plus
 * onCheckFailed.
 */
package com.android.liqiang.ebuy.service.password.presenter

import app.chat.ui.NoOpObserver

import com.android.framework.core.apiMsg
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.BalanceBean
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.password.contract.CheckPassWordContract

class CheckPassWordPresenter : CheckPassWordContract.Presenter(){
    override fun userMemberFindTMemberBalanceByMe() {
        // If mModel is null, the chain stops at the safe calls and no request is made, so the view
        // gets no callback.
        mModel?.userMemberFindTMemberBalanceByMe()?.compose(ICompose.compose())?.subscribe(object : NoOpObserver<IData<BalanceBean>>(){
            override fun onNext(t: IData<BalanceBean>) {
                super.onNext(t)
                // A response that is not a success arrives in onError, not here.
                if (t.isSuccess()){

                    val data = t.data
                    // Comparing with true sends null data, a null flag and false alike to the
                    // set-password branch.
                    if (data?.isPayPassword ==true){
                        mView?.onCheckPassword()
                    }else{
                        mView?.onOpenSetPassWord()
                    }
                }
            }

            override fun onError(e: Throwable) {
                mView?.showMsg(e.apiMsg())
                mView?.onCheckFailed()
            }
        })
    }

}
