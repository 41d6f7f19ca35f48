/*
 * Turns an order id into a request, runs the model's Observable through the shared compose()
 * transform and pageObserver, and hands the detail data to the view.
 */
package com.android.liqiang.ebuy.activity.mall.order.presenter

import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.order.contract.IMallOrderDetailContract
import com.android.liqiang.ebuy.data.bean.MallOrderDetailData
import com.android.liqiang.ebuy.service.Param

class MallOrderDetailPresenter : IMallOrderDetailContract.Presenter() {

    override fun jfmallOrderInfo(id: String) {
        // The id goes to Param.singleKey under the key "param"; a null model, a null view or null
        // response data ends the chain without any callback.
        mModel?.jfmallOrderInfo(Param.singleKey("param", id))
                ?.compose(compose())
                ?.subscribe(pageObserver { t: IData<MallOrderDetailData> ->
                    t.data?.let { data ->
                        mView?.onJfmallOrderInfo(data)
                    }
                })
    }

}
