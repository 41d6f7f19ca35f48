/*
 * Loads a member list fixed to role level 1 and runs updateToCk, selectSw and Svip number payment
 * calls. Each call pipes a model request through compose() into an observer that fires one view
 * callback.
 */
package com.android.liqiang.ebuy.activity.mine.member.presenter

import android.app.Activity

import com.android.liqiang.ebuy.activity.mine.member.contract.IPlatinumMemberContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param
import com.android.liqiang.ebuy.service.request.AddPartnerNumPayRequest

class PlatinumMemberPresenter : IPlatinumMemberContract.Presenter(){
    override fun selectCkList(pageNum: Int, isShowLoading: Boolean) {
        // Role level is fixed at 1. Page 3 here queries Param.selectMemList(1, 3), the same query
        // MemberListPresenter sends for roleLevel 1.
        mModel?.selectCkList(Param.selectMemList(1,pageNum))
                ?.compose(compose())
                ?.subscribe(listObserver(pageNum,isShowLoading){mView?.onRequestCkListSuccess(it)})
    }

    override fun updateToCk(id: String) {
        mModel?.updateToCk(Param.singleKey("param",id))
                ?.compose(compose())
                ?.subscribe(loadingObserver{ mView?.updateToCkSuccess()})
    }

    override fun selectSw(id: String, isOpen: String) {
        mModel?.selectSw(Param.updateUserClose(id,isOpen))
                ?.compose(compose())
                ?.subscribe(loadingObserver{ mView?.selectSwSuccess()})
    }

    override fun addSvipNumPay(payType: Int, num: Int) {
        // The pay transformer runs after compose() and needs the view as an Activity.
        mModel?.addSvipNumPay(AddPartnerNumPayRequest(num,payType))
                ?.compose(compose())
                ?.compose(ICompose.pay(mView as Activity,payType))
                ?.subscribe(payObserver {mView?.addSvipNumPaySuccess()})
    }

}
