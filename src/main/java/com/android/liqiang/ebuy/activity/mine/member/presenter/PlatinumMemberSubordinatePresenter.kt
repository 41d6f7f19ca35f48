/*
 * Forwards the subordinate screen's three requests to the model: each builds its parameters with
 * Param, applies the shared compose() transformer and subscribes an observer that calls back into
 * mView. The list call hands pageNum and isShowLoading to listObserver; the two update calls use
 * loadingObserver.
 */
package com.android.liqiang.ebuy.activity.mine.member.presenter

import com.android.liqiang.ebuy.activity.mine.member.contract.IPlatinumMemberSubordinateContract
import com.android.liqiang.ebuy.service.Param

class PlatinumMemberSubordinatePresenter : IPlatinumMemberSubordinateContract.Presenter() {

    override fun selectCkSubordinateList(param: String, pageNum: Int, isShowLoading: Boolean) {
        mModel
                ?.selectCkSubordinateList(Param.selectList(param, pageNum))
                ?.compose(compose())
                ?.subscribe(listObserver(pageNum, isShowLoading) { mView?.onRequestCkSubordinateListSuccess(it) })

    }

    override fun selectSw(id: String, isOpen: String) {
        mModel
                ?.selectSw(Param.updateUserClose(id, isOpen))
                ?.compose(compose())
                ?.subscribe(loadingObserver {

                    mView?.selectSwSuccess()
                })
    }

    override fun updateToCk(id: String) {
        mModel
                ?.updateToCk(Param.singleKey("param", id))
                ?.compose(compose())
                ?.subscribe(loadingObserver {

                    mView?.updateToCkSuccess()
                })
    }
}
