/*
 * Loads paged records of two kinds, business and member, through the model, and forwards each list
 * to the matching view callback.
 */
package com.android.liqiang.ebuy.fragment.allowance.presenter

import com.android.liqiang.ebuy.fragment.allowance.contract.IMyAllowanceYGContract
import com.android.liqiang.ebuy.service.Param

class MyAllowanceYGPresenter : IMyAllowanceYGContract.Presenter() {
    override fun businessPage(pageNum: Int, isShowLoading: Boolean) {
        // Both kinds build their request with Param.userProfit, so only the model call differs.
        mModel?.let { it.businessPage(Param.userProfit(pageNum)).compose(compose()).subscribe(listObserver(pageNum,isShowLoading){
                data ->mView?.businessPageSuccess(data)
        })}
    }

    override fun memberPage(pageNum: Int, isShowLoading: Boolean) {
        mModel?.let { it.memberPage(Param.userProfit(pageNum)).compose(compose()).subscribe(listObserver(pageNum,isShowLoading){
                data ->mView?.memberPageSuccess(data)
        })}
    }
}
