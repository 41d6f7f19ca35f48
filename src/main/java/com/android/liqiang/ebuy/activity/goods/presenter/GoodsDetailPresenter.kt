/*
 * Records a goods track for a model. It sends a one-key body mapping "modelId" to the given id,
 * and its commonObserver callback calls the view's saveTGoodsTrackSuccess.
 */
package com.android.liqiang.ebuy.activity.goods.presenter

import com.android.liqiang.ebuy.activity.goods.contract.GoodsDetailContract
import com.android.liqiang.ebuy.service.Param

class GoodsDetailPresenter : GoodsDetailContract.Presenter() {
    override fun saveTGoodsTrack(modelId: String) {
        mModel
            ?.saveTGoodsTrack(Param.singleKey("modelId", modelId))
            ?.compose(compose())
            ?.subscribe(commonObserver{
                mView?.saveTGoodsTrackSuccess()
            })
    }
}
