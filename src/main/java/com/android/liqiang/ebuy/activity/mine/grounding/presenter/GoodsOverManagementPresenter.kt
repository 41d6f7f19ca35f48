/*
 * Loads the shelf item list page by page: it builds a body from the query and the page number,
 * then hands the response to the view.
 */
package com.android.liqiang.ebuy.activity.mine.grounding.presenter

import com.android.liqiang.ebuy.activity.mine.grounding.contract.IGoodsOverManagementActivityContract
import com.android.liqiang.ebuy.service.Param

class GoodsOverManagementPresenter : IGoodsOverManagementActivityContract.Presenter() {
    override fun selectJfUserGoodsList(param: String, pageNum: Int, isShowLoading: Boolean) {
        mModel?.apply {
            selectJfUserGoodsList(Param.selectList(param, pageNum))
                .compose(compose())
                .subscribe(listObserver(pageNum, isShowLoading) {
                    mView?.onRequestJfUserGoodsListSuccess(it)
                })
        }
    }
}
