/*
 * Drives the cash-out screen by uploading a proof image and submitting an application. Each is a
 * model call passed first through ICompose.compose() and then through ICompose.loading(mView), and
 * the view is notified from onNext. Both calls are skipped when mModel is null, and a null mView
 * drops the callback.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.wallet.contract.ICashOutContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param
import java.io.File

class CashOutPresenter : ICashOutContract.Presenter() {

    override fun cashAddCashApply(
        accountName: String,
        applyMoney: String,
        area: String,
        areaId: String,
        bankAdress: String,
        bankDeposit: String,
        city: String,
        cityId: String,
        nickname: String,
        proofImg: String,
        province: String,
        provinceId: String
    ) {
        // All twelve strings go to Param.cashAddCashApply in the declared order, so the two
        // parameter lists must be kept in step when either changes.
        mModel?.cashAddCashApply(
            Param.cashAddCashApply(
                accountName,
                applyMoney,
                area,
                areaId,
                bankAdress,
                bankDeposit,
                city,
                cityId,
                nickname,
                proofImg,
                province,
                provinceId
            )
        )
            ?.compose(ICompose.compose())
            ?.compose(ICompose.loading(mView))
            ?.subscribe(object : NoOpObserver<IData<Any>>() {
                override fun onNext(data: IData<Any>) {
                    super.onNext(data)
                    mView?.cashAddCashApply()
                }
            })
    }

    override fun commonUploadImg(file: File, type: Int) {
        // The file is wrapped by Param.commonUploadImg, while type passes through to the model as
        // its int argument.
        mModel?.commonUploadImg(Param.commonUploadImg(file), type)
            ?.compose(ICompose.compose())
            ?.compose(ICompose.loading(mView))
            ?.subscribe(object : NoOpObserver<IData<String>>() {
                override fun onNext(data: IData<String>) {
                    super.onNext(data)
                    // A reply with no data reaches the view as an empty string rather than null.
                    mView?.commonUploadImg(data.data ?: "")
                }
            })
    }

}
