/*
 * Requests each menu list from the model and passes the result to the matching view callback
 * through loadingObserver.
 */
package com.android.liqiang.ebuy.activity.integral.goods.presenter

import com.android.liqiang.ebuy.activity.integral.goods.contract.GoodSelectContract

class GoodSelectPresenter : GoodSelectContract.Presenter() {
    override fun selectEqgAll() {
        // If no model is attached, the let block is skipped, so no request is made and the view is
        // never called.
        mModel?.let {
            it.selectEqgAll().compose(compose()).subscribe(loadingObserver { data ->
                mView?.selectEqgAllSuccess(data)
            })
        }
    }

    override fun selectJxAll() {
        mModel?.let {
            it.selectJxAll().compose(compose()).subscribe(loadingObserver { data ->
                mView?.selectJxAllSuccess(data)
            })
        }
    }
}
