/*
 * Loads mall data for the view: each of the two methods asks the model for a stream, passes it
 * through ICompose.compose() and then ICompose.page with the view, and hands every emitted item to
 * onJfMallInfo.
 */
package com.android.liqiang.ebuy.activity.mall.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.contract.IMallContract
import com.android.liqiang.ebuy.data.bean.MallBean
import com.android.liqiang.ebuy.service.ICompose

class MallPresenter : IMallContract.Presenter() {


    /**
     * Nothing happens when no model is attached or the model returns null; the base observer's
     * onNext runs before the view is told.
     */
    override fun selectJfMallIndex() {
        mModel?.run {
            this.selectJfMallIndex()?.compose(ICompose.compose())
                ?.compose(ICompose.page(mView))
                ?.subscribe(object : NoOpObserver<IData<MallBean>>() {
                    override fun onNext(data: IData<MallBean>) {
                        super.onNext(data)
                        mView?.onJfMallInfo(data)
                    }
                })
        }
    }

    /**
     * Same path as selectJfMallIndex, starting from the model's jfMallInfo, and it ends in the
     * same view callback.
     */
    override fun jfMallInfo() {
        mModel?.run {
            this.jfMallInfo()?.compose(ICompose.compose())
                ?.compose(ICompose.page(mView))
                ?.subscribe(object : NoOpObserver<IData<MallBean>>() {
                    override fun onNext(data: IData<MallBean>) {
                        super.onNext(data)
                        mView?.onJfMallInfo(data)
                    }
                })
        }
    }


}
