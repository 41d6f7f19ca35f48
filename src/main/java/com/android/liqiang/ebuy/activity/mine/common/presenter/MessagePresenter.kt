/*
 * Requests one page of announcements and passes the result to the View when the call succeeds.
 */
package com.android.liqiang.ebuy.activity.mine.common.presenter

import com.android.liqiang.ebuy.activity.mine.common.contract.MessageContract
import com.android.liqiang.ebuy.service.Param

class MessagePresenter : MessageContract.Presenter() {
    override fun announceMentPage(page: Int, isShowLoading: Boolean) {
        mModel?.let { model ->
            model.announceMentPage(Param.pageNum(page)).compose(compose())
                    .subscribe(listObserver(isShowLoading, {
                        mView?.onRequestSuccess(it)
                    }))
        }
    }
}
