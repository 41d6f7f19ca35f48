/*
 * Loads paged goods lists from three endpoints. Each method builds the body with
 * Param.tcategoryGoodsSelectAll from id, pageNo and a sort value, then runs the model's Observable
 * through compose(). Results reach the view's onRequestSuccess through listObserver, which also
 * receives isShowLoading.
 */
package com.android.liqiang.ebuy.activity.goods.presenter

import com.android.liqiang.ebuy.activity.goods.contract.GoodsListContract
import com.android.liqiang.ebuy.service.Param

class GoodsListPresenter : GoodsListContract.Presenter() {

    override fun modelListFirstLevelGooods(
        type: Int,
        id: String,
        pageNo: Int,
        orderBy: Int,
        isShowLoading: Boolean
    ) {
        // This method always sends orderBy as given, with no check on type, unlike the two methods
        // below.
        mModel
            ?.modelListFirstLevelGooods(
                Param.tcategoryGoodsSelectAll(id, pageNo, orderBy)
            )
            ?.compose(compose())
            ?.subscribe(listObserver(isShowLoading) {
                mView?.onRequestSuccess(it)
            })
    }

    override fun goodsHomeSort(
        type: Int,
        id: String,
        pageNo: Int,
        orderBy: Int,
        isShowLoading: Boolean
    ) {
        mModel
            ?.goodsHomeSort(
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

    override fun goodsCatorySort(
        type: Int,
        id: String,
        pageNo: Int,
        orderBy: Int,
        isShowLoading: Boolean
    ) {
        // Uses the same orderBy rule as goodsHomeSort, but calls the category sort endpoint.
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
