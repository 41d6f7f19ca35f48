/*
 * Requests the member list with a username filter and a page number, and hands each page to the
 * view's jfUserListSuccess through listObserver.
 */
package com.android.liqiang.ebuy.activity.integral.member.presenter

import com.android.liqiang.ebuy.activity.integral.member.contract.MembershipManagementContract
import com.android.liqiang.ebuy.service.Param

class MembershipManagementPresenter : MembershipManagementContract.Presenter(){
    override fun selectJfUserList(username: String, pageNumber: Int, isShowLoading: Boolean) {
        // Nothing is requested when mModel is null.
        mModel?.selectJfUserList(Param.selectJfUserList(username, pageNumber))?.compose(compose())
            ?.subscribe(listObserver(pageNumber, isShowLoading) {
                mView?.jfUserListSuccess(it)
            })
    }

}
