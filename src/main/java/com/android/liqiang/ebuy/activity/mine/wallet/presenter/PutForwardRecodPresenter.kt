/*
 * Loads a page of cash applications using the compose() and listObserver helpers instead of
 * ICompose and NoOpObserver. The page number and loading flag go to listObserver, and its lambda
 * passes each result to the view.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.presenter

import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.wallet.contract.IPutForwardRecodContract
import com.android.liqiang.ebuy.data.bean.UserCashListBean
import com.android.liqiang.ebuy.service.Param

class PutForwardRecodPresenter : IPutForwardRecodContract.Presenter() {
    override fun selectUserCashApplyList(pageNum: Int, isShowLoading: Boolean) {
        // let runs only with a non-null model, so the calls inside need no safe-call operators.
        mModel?.let {
            it.selectUserCashApplyList(Param.selectCashApplyList(pageNum))
                .compose(compose())
                .subscribe(listObserver(pageNum, isShowLoading) { data: IData<UserCashListBean> ->
                    mView?.requestSuccess(data)
                })
        }
    }
}
