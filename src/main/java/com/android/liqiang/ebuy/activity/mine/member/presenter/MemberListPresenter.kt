/*
 * Drives the member list screen: it loads members by role level and page, runs per-member updates,
 * and starts Svip number payments. Each call builds parameters with Param, runs through the model
 * and compose(), and ends in an observer that fires one view callback. Nothing happens while
 * mModel is null.
 */
package com.android.liqiang.ebuy.activity.mine.member.presenter

import android.app.Activity

import com.android.liqiang.ebuy.activity.mine.member.contract.MemberListRequestContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param
import com.android.liqiang.ebuy.service.request.AddPartnerNumPayRequest

class MemberListPresenter : MemberListRequestContract.Presenter() {


    /**
     * pageNum goes into the query and also to listObserver, so the observer receives the same page
     * the request asked for.
     */
    override fun selectMemberList(roleLevel: Int, pageNum: Int, isShowLoading: Boolean) {
        mModel?.selectMemberList(Param.selectMemList(roleLevel, pageNum))
                ?.compose(compose())
                ?.subscribe(listObserver(pageNum, isShowLoading) { mView?.onRequestMemberListSuccess(it) })
    }

    /**
     * Each single-member update wraps the id under the key "param".
     */
    override fun updateToCk(id: String) {
        mModel?.updateToCk(Param.singleKey("param", id))
                ?.compose(compose())
                ?.subscribe(loadingObserver { mView?.updateToCkSuccess() })
    }

    override fun updateToBj(id: String) {
        mModel?.updateToBj(Param.singleKey("param", id))
                ?.compose(compose())
                ?.subscribe(loadingObserver { mView?.updateToBjSuccess() })
    }

    override fun renewOneYear(id: String) {
        mModel?.renewOneYear(Param.singleKey("param", id))
                ?.compose(compose())
                ?.subscribe(loadingObserver { mView?.renewOneYearSuccess() })
    }

    /**
     * isOpen stays a String and is paired with id by Param.updateUserClose.
     */
    override fun selectSw(id: String, isOpen: String) {
        mModel?.selectSw(Param.updateUserClose(id, isOpen))
                ?.compose(compose())
                ?.subscribe(loadingObserver { mView?.selectSwSuccess() })
    }

    override fun addSvipNumPay(payType: Int, num: Int) {
        mModel?.addSvipNumPay(AddPartnerNumPayRequest(num, payType))
                ?.compose(compose())
                ?.compose(ICompose.pay(mView as Activity, payType))
                ?.subscribe(payObserver { mView?.addSvipNumPaySuccess() })
    }
}
