/*
 * Builds the request with Param.jfmallOrderPage, runs it through the base compose() transformer
 * and subscribes with a listObserver given the page and cacheable flag. The view gets the list
 * only when the response data is non-null, and a null model sends nothing.
 */
package com.android.liqiang.ebuy.fragment.mall.order.presenter

import com.android.liqiang.ebuy.data.bean.MallOrderData
import com.android.liqiang.ebuy.fragment.mall.order.contract.IMallOrderFragmentContract
import com.android.liqiang.ebuy.service.Param

class MallOrderFragmentPresenter :
    IMallOrderFragmentContract.Presenter() {
    override fun fetchJfmallOrderPage(
        status: Int?,
        jfmallId: Long,
        page: Int,
        cacheable: Boolean) {
        mModel?.jfmallOrderPage(Param.jfmallOrderPage(status, jfmallId, page))
            ?.compose(compose())
            ?.subscribe(listObserver<MutableList<MallOrderData>>(page, cacheable) {
                it.data?.let { data -> mView?.onJfmallOrderPage(data) }
            })
    }
}
