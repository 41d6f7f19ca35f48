/*
 * Requests one page of custom records through the model, building the request with
 * Param.customizedList, and passes a successful result to the view.
 */
package com.android.liqiang.ebuy.activity.mine.customized.presenter

import com.android.liqiang.ebuy.activity.mine.customized.contract.CustomListRequestContract
import com.android.liqiang.ebuy.service.Param

class CustomListPresenter : CustomListRequestContract.Presenter(){


    override fun selectMyAppCustomList(param:String,pageNum: Int,isShowLoading : Boolean) {
        // Nothing is sent while mModel is null.
        mModel?.selectMyAppCustomList(
            Param.customizedList(param, pageNum))?.compose(compose())
            ?.subscribe(listObserver(pageNum,isShowLoading){mView?.onRequestCustomListSuccess(it)})
    }
}
