/*
 * Fetches one page of profit records through the model and passes the list to the view's
 * userProfitSuccess.
 */
package com.android.liqiang.ebuy.fragment.allowance.presenter

import com.android.liqiang.ebuy.fragment.allowance.contract.IMyAllowanceGoodsContract
import com.android.liqiang.ebuy.service.Param

class MyAllowanceGoodsPresenter : IMyAllowanceGoodsContract.Presenter() {
    override fun userProfit(pageNum: Int,isShowLoading:Boolean) {
        // Nothing is requested when no model is attached.
        mModel?.let { it.userProfit(Param.userProfit(pageNum)).compose(compose()).subscribe(listObserver(pageNum,isShowLoading){
            data ->mView?.userProfitSuccess(data)
        })}
    }
}
