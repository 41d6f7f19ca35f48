/*
 * Builds the paged body from mall id and page, sends it through the model, and passes page and
 * isRefresh on to listObserver.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.presenter

import com.android.liqiang.ebuy.activity.mall.wallet.contract.IWalletDetailContract
import com.android.liqiang.ebuy.service.Param

class WalletDetailPresenter : IWalletDetailContract.Presenter() {    override fun jfmallSelectReserveLogList(mallId: String, page: Int, isRefresh: Boolean) {
        mModel?.
                jfmallSelectReserveLogList(Param.selectList(mallId, page))?.
                compose(compose())?.
                subscribe(listObserver(page, isRefresh) {
                    // A null data field skips the view call entirely, so the view hears nothing.
                    it.data?.run {
                        mView?.onJfmallSelectReserveLogList(this)
                    }
                })
    }
}
