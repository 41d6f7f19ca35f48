/*
 * Loads paged goods for the similar goods screen through the category sort endpoint, in the same
 * way as GoodsListPresenter.goodsCatorySort. Results reach the view through the onRequestSuccess
 * callback given to listObserver.
 */
package com.android.liqiang.ebuy.activity.goods.presenter

import com.android.liqiang.ebuy.activity.goods.contract.ISimilarityGoodsContract
import com.android.liqiang.ebuy.service.Param

class SimilarityGoodsPresenter : ISimilarityGoodsContract.Presenter() {
    override fun goodsCatorySort(
        type: Int,
        id: String,
        pageNo: Int,
        orderBy: Int,
        isShowLoading: Boolean
    ) {
        mModel
            ?.goodsCatorySort(
                Param.tcategoryGoodsSelectAll(
                    id,
                    pageNo,
                    if (type == 0) orderBy else null
                )
            )
            ?.compose(compose())
            ?.subscribe(listObserver(isShowLoading) {
                mView?.onRequestSuccess(it)
            })
    }
}
