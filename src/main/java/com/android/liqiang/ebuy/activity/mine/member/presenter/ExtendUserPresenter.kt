/*
 * Sends extend-list and member update requests from the view to the model, and routes each success
 * to a matching view callback. Each method builds its parameters with Param, calls the model,
 * applies the shared compose() transformer, and then subscribes an observer that calls the view. A
 * null mModel skips the whole chain, so no request is sent.
 */
package com.android.liqiang.ebuy.activity.mine.member.presenter

import android.app.Activity

import com.android.liqiang.ebuy.activity.mine.member.contract.IExtendUserContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param
import com.android.liqiang.ebuy.service.request.AddPartnerNumPayRequest

class ExtendUserPresenter: IExtendUserContract.Presenter(){
    /**
     * Unlike the member list presenters, the list observer here gets only isShowLoading and not
     * pageNum.
     */
    override fun selectExtendList(pageNum: Int,isShowLoading:Boolean) {
       mModel?.selectExtendList(Param.selectExtend(pageNum))
               ?.compose(compose())
               ?.subscribe(listObserver(isShowLoading){mView?.onRequestExtendListSuccess(it)})
    }

    override fun userUpToVip(id: String) {
        mModel?.userUpToVip(Param.singleKey("param",id))
                ?.compose(compose())
                ?.subscribe(loadingObserver{ mView?.userUpToVipSuccess()})
    }

    override fun userUpToSvip(id: String) {
        mModel?.userUpToSvip(Param.singleKey("param",id))
                ?.compose(compose())
                ?.subscribe(loadingObserver{ mView?.userUpToSvipSuccess()})

    }

    override fun updateUserMaker(id: String) {
        mModel?.updateUserMaker(Param.singleKey("param",id))
                ?.compose(compose())
                ?.subscribe(loadingObserver{ mView?.updateUserMakerSuccess()})
    }

    /**
     * The request takes num before payType. After the shared compose(), ICompose.pay also gets the
     * view as an Activity and the same payType, so the view must be an Activity.
     */
    override fun addVipNumPay(payType:Int,num:Int) {
        mModel?.addVipNumPay(AddPartnerNumPayRequest(num,payType))
                ?.compose(compose())
                ?.compose(ICompose.pay(mView as Activity,payType))
                ?.subscribe(payObserver {mView?.addVipNumPaySuccess()})
    }

    override fun addSvipNumPay(payType: Int, num: Int) {
        mModel?.addSvipNumPay(AddPartnerNumPayRequest(num,payType))
                ?.compose(compose())
                ?.compose(ICompose.pay(mView as Activity,payType))
                ?.subscribe(payObserver {mView?.addSvipNumPaySuccess()})
    }


}
