/*
 * Loads a member's history page by page: the page number and id form the request, and listObserver
 * passes the results to SelectJfUserLogListSucess.
 */
package com.android.liqiang.ebuy.activity.integral.member.presenter

import com.android.liqiang.ebuy.activity.integral.member.contract.IntegralHistoryContract
import com.android.liqiang.ebuy.service.Param

class IntegralHistoryPresenter  : IntegralHistoryContract.Presenter(){
    override fun SelectJfUserLogList( pageNumber: Int, id: String,isShowLoading: Boolean) {
        // pageNumber also goes to listObserver, together with isShowLoading.
        mModel?.SelectJfUserLogList(Param.selectJfUserLogList( pageNumber,id))?.compose(compose())?.subscribe(listObserver(pageNumber,isShowLoading){
            mView?.SelectJfUserLogListSucess(it)
        })
    }


}
