/*
 * Sends create, update and detail requests for a points turntable scheme through the model. Each
 * request passes through the shared compose() transformer, and an observer callback then reports
 * back to the view.
 */
package com.android.liqiang.ebuy.activity.mall.custom.presenter

import com.android.liqiang.ebuy.activity.mall.custom.contract.IAddRewardContract
import com.android.liqiang.ebuy.data.bean.RewardItemBean
import com.android.liqiang.ebuy.service.Param

class AddRewardPresenter : IAddRewardContract.Presenter() {
    override fun jfturntableAddJfturntalbe(
        schemeName: String,
        startTime: String,
        endTime: String,
        consumePoint: Int,
        turntableType: Int,
        prizeItemList: MutableList<RewardItemBean>
    ) {
        // Every field goes to Param.jfturntableAddJfturntalbe to build the request. If mModel is
        // null, the safe-call chain stops and nothing is sent or reported.
        mModel?.jfturntableAddJfturntalbe(
            Param.jfturntableAddJfturntalbe(
                schemeName, startTime, endTime, consumePoint, turntableType, prizeItemList
            )
        )?.compose(compose())?.subscribe(loadingObserver {
            // The callback ignores the response body and only notifies the view.
            mView?.onJfturntableAddJfturntalbe()
        })
    }

    override fun jfturntableModifyJfturntalbe(
        id: Int,
        schemeName: String,
        startTime: String,
        endTime: String,
        consumePoint: Int,
        turntableType: Int,
        prizeItemList: MutableList<RewardItemBean>
    ) {
        // This follows the add flow, but the scheme id goes first so the request names an existing
        // record.
        mModel?.jfturntableModifyJfturntalbe(
            Param.jfturntableModifyJfturntalbe(
                id, schemeName, startTime, endTime, consumePoint, turntableType, prizeItemList
            )
        )?.compose(compose())?.subscribe(loadingObserver {
            mView?.onJfturntableModifyJfturntalbe()
        })
    }

    override fun jfturntableSelectJfturntalbeInfo(id: Int) {
        // The id is wrapped under the single key "param". The view is called only when the
        // response's data is non-null, so a null body produces no callback.
        mModel?.jfturntableSelectJfturntalbeInfo(Param.singleKey("param", id))
            ?.compose(compose())?.subscribe(pageObserver {
                it.data?.let { data ->
                    mView?.onJfturntableSelectJfturntalbeInfo(data)
                }
            })
    }
}
