package com.android.liqiang.ebuy.activity.mine.customized.presenter

import com.android.liqiang.ebuy.activity.mine.customized.contract.CustomMainRequestContract
import com.android.liqiang.ebuy.service.Param

class CustomMainPresenter : CustomMainRequestContract.Presenter() {
    /**
     * A response whose data field is null skips the view callback.
     */
    override fun getTopCategoryAll() {
        //获取一级分类数据
        mModel?.getTopCategoryAll()?.compose(compose())?.subscribe(loadingObserver{ t->
            t.data?.let { mView?.onRequestFirstCategorySuccess(it) }
        })
    }

    override fun selectCustomList(cid:Int,etContent:String,pageNum:Int,isShowLoading:Boolean){
        // sortBy is fixed at 0, so callers cannot choose the order here.
        mModel?.selectCustomList(
            Param.selectCustomList(
                cid, etContent,
                pageNum,sortBy=0
            )
        )?.compose(compose())?.subscribe(listObserver(isShowLoading){mView?.onRequestCustomMainListSuccess(it)})
    }

}
