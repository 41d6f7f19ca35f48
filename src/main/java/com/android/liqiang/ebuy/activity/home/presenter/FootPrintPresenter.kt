/*
 * Builds footprint requests with Param, runs them on the model through the shared compose()
 * transformer, and reports results to the view; a null mModel skips the request.
 */
package com.android.liqiang.ebuy.activity.home.presenter

import com.android.liqiang.ebuy.activity.home.contract.IFootPrintContract
import com.android.liqiang.ebuy.service.Param

class FootPrintPresenter : IFootPrintContract.Presenter() {

    override fun deleteGoodsTrack(ids: MutableList<String>, type: Int) {
        mModel?.deleteGoodsTrack(Param.deleteTGoodsTrack(ids, type))?.compose(compose())
                ?.subscribe(loadingObserver {
                    mView?.deleteGoodsTrackSuccess()
                })
    }

    override fun findTGoodsTrackList(delFlag: Int, finish: Boolean, page: Int, refresh: Boolean) {
        // page and refresh go to listObserver as well as into the request, so paging follows the
        // same page number.
        mModel?.findTGoodsTrackList(Param.findTGoodsTrackList(delFlag, finish, page))?.compose(compose())
            ?.subscribe(listObserver(page, refresh){
                mView?.findTGoodsTrackListSuccess(it)
            })
    }
}
