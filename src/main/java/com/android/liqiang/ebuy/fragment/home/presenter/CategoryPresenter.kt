/*
 * Loads all categories in one request and gives the result to mView.categorySuccess through
 * loadingObserver.
 */
package com.android.liqiang.ebuy.fragment.home.presenter

import com.android.liqiang.ebuy.fragment.home.contract.CategoryContract

class CategoryPresenter : CategoryContract.Presenter() {
    override fun categorySelectAll() {
        mModel?.categorySelectAll()?.compose(compose())?.subscribe(loadingObserver {
            mView?.categorySuccess(it)
        })
    }
}
