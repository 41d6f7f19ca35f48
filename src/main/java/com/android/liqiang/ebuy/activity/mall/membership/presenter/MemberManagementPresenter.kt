/*
 * Loads the member management screen's data: an index summary, a paged member list and user
 * totals. The list and totals requests both take jfMallId from EbuyApp.user, converted to text by
 * ITools.valueString, so they follow whatever user EbuyApp holds at call time.
 */
package com.android.liqiang.ebuy.activity.mall.membership.presenter

import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.activity.mall.membership.contract.MemberManagementContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param

class MemberManagementPresenter : MemberManagementContract.Presenter() {
    /**
     * Only this call also goes through ICompose.page with the view; the other two rely on their
     * observers alone.
     */
    override fun selectJfUserIndex() {
        mModel?.selectJfUserIndex()
            ?.compose(compose())
            ?.compose(ICompose.page(mView))
            ?.subscribe(commonObserver {
                mView?.selectJfUserIndex(it)
            })

    }

    override fun selectJfUserList(pageNum: Int, username: String, isShowLoading: Boolean) {
        mModel?.selectJfUserList(Param.selectJfUserList(ITools.valueString(EbuyApp.user.jfMallId), username, pageNum))
            ?.compose(compose())
            ?.subscribe(listObserver(pageNum, isShowLoading) {
                mView?.jfUserListSuccess(it)
            })

    }

    override fun userTotalInfo() {
        mModel?.userTotalInfo(Param.singleKey("param", ITools.valueString(EbuyApp.user.jfMallId)))
            ?.compose(compose())
            ?.subscribe(commonObserver {
                mView?.userTotalInfoSuccess(it)
            })

    }
}
