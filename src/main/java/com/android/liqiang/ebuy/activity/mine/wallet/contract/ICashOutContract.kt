/*
 * Declares the MVP contract for the cash-out screen, where the view can upload a proof image and
 * submit an application. The presenter turns plain values into request bodies or parts, and the
 * model returns wrapped server replies. The upload callback delivers one string named url, and the
 * application takes twelve string fields, proofImg among them.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface ICashOutContract {

    interface View : IView {
        /**
         * Called with no arguments once an application's reply arrives, so the reply's payload is
         * not passed on.
         */
        fun cashAddCashApply()
        fun commonUploadImg(url: String)

    }

    abstract class Presenter : IPresenter<ICashOutContract.View, ICashOutContract.Model>() {
        abstract fun cashAddCashApply(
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
        )

        /**
         * The presenter wraps the file as a multipart part and passes the int through to the model
         * unchanged.
         */
        abstract fun commonUploadImg(file: File, int: Int)
    }

    interface Model : IModel {
        fun cashAddCashApply(body: RequestBody): Observable<IData<Any>>
        fun commonUploadImg(
            part: MultipartBody.Part,
            int: Int
        ): Observable<IData<String>>
    }

}
