/*
 * Drives the create-member screen. Three create methods send the same Param.createMemberParam body
 * to different model calls, sendMessage requests a code for a phone, and two quota purchases add
 * an ICompose.pay step. Every method does nothing while mModel is null, and results reach the
 * screen only through mView callbacks.
 */
package com.android.liqiang.ebuy.activity.mine.member.presenter

import android.app.Activity
import com.android.liqiang.ebuy.activity.mine.member.contract.CreateMembersRequestContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param
import com.android.liqiang.ebuy.service.request.AddPartnerNumPayRequest

class CreateEnterpriseMembersPresenter : CreateMembersRequestContract.Presenter() {

    override fun createBJ(
        etUserName: String,
        etPassWord: String,
        etPhone: String,
        code: String
    ) {
        // createBJ, createCK and createVIP differ only in the model call they make; the body, the
        // compose step and the success callback are the same.
        mModel?.createBJ(Param.createMemberParam(etUserName, etPassWord, etPhone, code))
            ?.compose(compose())
            ?.subscribe(loadingObserver {
                // mView is read again when the result arrives, so a view that was cleared in the
                // meantime gets no call.
                mView?.onRequestPostInfoSuccess()
            })
    }

    override fun createCK(
        etUserName: String,
        etPassWord: String,
        etPhone: String,
        code: String
    ) {
        mModel?.createCK(Param.createMemberParam(etUserName, etPassWord, etPhone, code))
            ?.compose(compose())
            ?.subscribe(loadingObserver {
                mView?.onRequestPostInfoSuccess()
            })
    }

    override fun createVIP(
        etUserName: String,
        etPassWord: String,
        etPhone: String,
        code: String
    ) {
        mModel?.createVIP(Param.createMemberParam(etUserName, etPassWord, etPhone, code))
            ?.compose(compose())
            ?.subscribe(loadingObserver {
                mView?.onRequestPostInfoSuccess()
            })
    }

    override fun sendMessage(phone: String) {
        // The success handler is empty, so the view is not told when the code has been sent.
        mModel?.sendMessage(Param.sendMessage(phone))
            ?.compose(compose())
            ?.subscribe(commonObserver {

            })
    }

    override fun addSvipNumPay(payType: Int, num: Int) {
        // The arguments are swapped into the request's order: addSvipNumPay(payType = 2, num = 10)
        // builds AddPartnerNumPayRequest(10, 2).
        mModel?.addSvipNumPay(AddPartnerNumPayRequest(num, payType))
            ?.compose(compose())
            ?.compose(ICompose.pay(mView as Activity, payType))
            ?.subscribe(payObserver {
                mView?.addSvipNumPaySuccess()
            })
    }

    override fun addVipNumPay(payType: Int, num: Int) {
        mModel?.addVipNumPay(AddPartnerNumPayRequest(num, payType))
            ?.compose(compose())
            ?.compose(ICompose.pay(mView as Activity, payType))
            ?.subscribe(payObserver {
                mView?.addVipNumPaySuccess()
            })
    }

}
