/*
 * Turns edit screen actions into model requests. Each method wraps its arguments in a request body
 * through Param, applies the shared compose() transformer and subscribes with loadingObserver,
 * whose lambda calls the matching view callback.
 */
package com.android.liqiang.ebuy.activity.mine.grounding.presenter

import com.android.liqiang.ebuy.activity.mine.grounding.contract.IGoodsOverManageEditActivityContract
import com.android.liqiang.ebuy.data.bean.GoodsEditPostBean
import com.android.liqiang.ebuy.service.Param

/**
 * @description 货架管理
 */
class GoodsOverManageEditPresenter : IGoodsOverManageEditActivityContract.Presenter() {
    override fun deleteJfGoods(id: String) {
        // If the model is null, no request is made and the view gets no callback.
        mModel?.apply {
            deleteJfGoods(Param.singleKey("param", id))
                .compose(compose())
                .subscribe(loadingObserver {
                    mView?.deleteJfGoodsSuccess()
                })
        }
    }

    override fun requestGoodsRude(id: String) {
        mModel?.apply {
            requestGoodsRude(Param.singleKey("param", id))
                .compose(compose())
                .subscribe(loadingObserver {
                    mView?.onRequestGoodsRudeSuccess(it)
                })
        }
    }

    override fun updateJfUserGoods(id: String,isUpper:Int,goodsEditPostList:List<GoodsEditPostBean>,sortNum:Int) {
        mModel?.apply {
            // toMutableList hands Param a fresh copy, so the caller's list is not the one passed
            // along.
            updateJfUserGoods(Param.updateJfUserGoods(id,isUpper,goodsEditPostList.toMutableList(),sortNum))
                .compose(compose())
                .subscribe(loadingObserver {
                    mView?.updateJfUserGoodsSuccess()
                })
        }
    }
}
