/*
 * Drives the mall basic-info screen. Each method builds its request through Param, sends it via
 * the model, applies the shared compose() transformer and hands the emitted result to the matching
 * view callback. The upload and busy-image saves also add ICompose.loading, while the main image
 * save uses ICompose.page. After updateMallInfo emits, the presenter shows a toast and calls
 * selectJfMallBasics, so the view is given the stored basics again.
 */
package com.android.liqiang.ebuy.activity.integral.setup.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.setup.bean.ImageBean
import com.android.liqiang.ebuy.activity.integral.setup.contract.MallBaseInfoContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param
import java.io.File

class MallBaseInfoPresenter : MallBaseInfoContract.Presenter() {
    override fun commonUploadImg(file: String, type: Int) {
        mModel?.commonUploadImg(Param.commonUploadImg(File(file)), type)
            ?.compose(compose())
            ?.compose(ICompose.loading(mView))
            ?.subscribe(commonObserver<String> {
                mView?.onCommonUploadImg(StringBuilder("http://").append(it.data).toString())
            })
    }

    override fun selectJfMallBasics() {
        mModel?.selectJfMallBasics()
            ?.compose(compose())
            ?.subscribe(object : NoOpObserver<IData<ImageBean>>() {
                override fun onNext(t: IData<ImageBean>) {
                    // The base NoOpObserver handling runs first, then the view callback runs for
                    // each emitted item.
                    super.onNext(t)
                    mView?.selectJfMallBasicsSucess(t)
                }
            })
    }

    override fun updateJfMallBusyImg(param: String) {
        mModel?.updateJfMallBusyImg(Param.updateJfMallBusyImg(param))
            ?.compose(compose())
            ?.compose(ICompose.loading(mView))
            ?.subscribe(object : NoOpObserver<IData<Any>>() {
                override fun onNext(t: IData<Any>) {
                    super.onNext(t)
                    mView?.updateJfMallBusyImgSucess(t)
                }
            })
    }

    override fun updateJfMallImg(param: String) {
        mModel?.updateJfMallImg(Param.updateJfMallImg(param))
            ?.compose(compose())
            ?.compose(ICompose.page(mView))
            ?.subscribe(object : NoOpObserver<IData<Any>>() {
                override fun onNext(t: IData<Any>) {
                    super.onNext(t)
                    mView?.updateJfMallImgSucess(t)
                }
            })
    }

    override fun updateMallInfo(
        imgUrl: String?,
        isFreight: Int?,
        mallName: String,
        mallNameShort: String
    ) {
        // Param.updateMallInfo receives the nullable image URL and freight flag exactly as passed
        // in.
        mModel?.updateMallInfo(Param.updateMallInfo(imgUrl, isFreight, mallName, mallNameShort))
            ?.compose(compose())
            ?.subscribe(object : NoOpObserver<IData<Any>>() {
                override fun onNext(t: IData<Any>) {
                    super.onNext(t)
                    mView?.showToast("更新成功")
                    // reload the basic info after a successful update
                    selectJfMallBasics()
                }
            })
    }

}
