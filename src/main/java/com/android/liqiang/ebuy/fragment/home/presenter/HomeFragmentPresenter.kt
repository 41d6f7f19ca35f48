/*
 * Loads the home-page index and the paged all-goods list, passing each result to its mView
 * callback.
 */
package com.android.liqiang.ebuy.fragment.home.presenter

import com.android.liqiang.ebuy.fragment.home.contract.HomeFragmentContract
import com.android.liqiang.ebuy.service.Param

class HomeFragmentPresenter : HomeFragmentContract.Presenter() {
    override fun homePageIndex() {
        mModel?.homePageIndex()?.compose(compose())
            ?.subscribe(commonObserver { mView?.homePageSuccess(it) })
    }

    override fun homePageAllGoods(pageNo: Int) {
        // pageNo goes both into the request and into listObserver, with false as the observer's
        // second argument.
        mModel?.homePageAllGoods(Param.homePageAllGoods(pageNo))?.compose(compose())
            ?.subscribe(listObserver(pageNo, false) { mView?.homePageAllSuccess(it) })
    }
}
