/*
 * Runs paged searches by page and key, with listObserver given the page and refresh fixed to
 * false, and passes each page to the view.
 */
package com.android.liqiang.ebuy.activity.home.presenter

import com.android.liqiang.ebuy.activity.home.contract.SearchContract
import com.android.liqiang.ebuy.service.Param

class SearchPresenter:SearchContract.Presenter() {
    override fun modelListSearch(page: Int,key:String) {
        mModel?.modelListSearch(Param.modelListSearch(page,key))?.compose(compose())?.subscribe(listObserver(page, false) {
            mView?.onSearchSuccess(it)

        })
    }
}
