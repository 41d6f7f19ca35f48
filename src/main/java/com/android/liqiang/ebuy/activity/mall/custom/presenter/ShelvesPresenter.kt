/*
 * Adds goods to the mall, loads top-level categories and runs paged goods searches. Each call goes
 * through the model with compose() and an observer that hands results to the view.
 */
package com.android.liqiang.ebuy.activity.mall.custom.presenter

import com.android.liqiang.ebuy.activity.mall.custom.contract.IShelvesContract
import com.android.liqiang.ebuy.service.Param

class ShelvesPresenter : IShelvesContract.Presenter() {
    override fun addShopMall(cid: String, param: String, paramTwo: String) {
        mModel?.addShopMall(Param.addShopMall(cid, param, paramTwo))?.compose(compose())
            ?.subscribe(loadingObserver {
                // Success is reported as a fixed message through showMsg, not through a dedicated
                // view callback.
                mView?.showMsg("加入成功！")
            })
    }

    override fun getTopcategoryFirst() {
        mModel?.getTopcategoryFirst()?.compose(compose())
            ?.subscribe(loadingObserver {
                // If data is null, no categories reach the view.
                it.data?.let { data ->
                    mView?.getTopcategoryFirst(data)
                }
            })
    }

    override fun jfuserGoodsSearch(
        param: String,
        etContent: String,
        pageNum: Int,
        sortBy: Int,
        isShowLoading: Boolean
    ) {
        // pageNum and sortBy go into the request, and isShowLoading is given to listObserver. The
        // view receives the whole callback value, not just its data.
        mModel?.jfuserGoodsSearch(Param.jfuserGoodsSearch(param, etContent, pageNum, sortBy))?.compose(compose())
            ?.subscribe(listObserver(isShowLoading) {
                mView?.jfuserGoodsSearch(it)
            })

    }
}
