/*
 * Issues close, delete, enable and list requests for turntable schemes. Each request sends its id
 * under the single key "param" and notifies the view through the matching callback.
 */
package com.android.liqiang.ebuy.activity.mall.custom.presenter

import com.android.liqiang.ebuy.activity.mall.custom.contract.IBigPanListContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param

class BigPanListPresenter : IBigPanListContract.Presenter() {
    override fun closeJfturntalbe(id: Int) {
        // Close, delete and enable share one shape: a loadingObserver whose callback passes no
        // response data to the view.
        mModel?.closeJfturntalbe(Param.singleKey("param", id))?.compose(compose())
            ?.subscribe(loadingObserver {
                mView?.onCloseJfturntalbe()
            })
    }

    override fun delJfturntalbe(id: Int) {
        mModel?.delJfturntalbe(Param.singleKey("param", id))?.compose(compose())
            ?.subscribe(loadingObserver {
                mView?.onDelJfturntalbe()
            })
    }

    override fun enableJfturntalbe(id: Int) {
        mModel?.enableJfturntalbe(Param.singleKey("param", id))?.compose(compose())
            ?.subscribe(loadingObserver {
                mView?.onEnableJfturntalbe()
            })
    }

    override fun selectBigPanList(id: Long, isShowLoading: Boolean) {
        // Unlike the other calls, this takes a Long id. It also adds ICompose.list(mView, 2,
        // isShowLoading) after compose() and subscribes with successObserver. A null data field
        // skips onSelectBigPanList.
        mModel?.selectBigPanList(Param.singleKey("param", id))?.compose(compose())
            ?.compose(ICompose.list(mView, 2, isShowLoading))
            ?.subscribe(successObserver {
                it.data?.let { data ->
                    mView?.onSelectBigPanList(data)
                }
            })
    }

}
