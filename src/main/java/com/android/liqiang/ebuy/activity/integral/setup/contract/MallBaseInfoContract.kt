/*
 * Declares the roles for editing a mall's basic settings: uploading an image file, reading the
 * current basics as an ImageBean, saving two kinds of mall image, and saving name, short name,
 * image and freight flag. The presenter takes plain strings and numbers, while the model takes a
 * multipart part or RequestBody and returns Observables of IData. The view has one callback per
 * successful result plus showToast for messages.
 */
package com.android.liqiang.ebuy.activity.integral.setup.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.setup.bean.ImageBean
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MallBaseInfoContract {
    interface View : IView {
        fun onCommonUploadImg(fileUrl: String)
        fun selectJfMallBasicsSucess(it: IData<ImageBean>)
        fun updateJfMallBusyImgSucess(it: IData<Any>)
        fun updateJfMallImgSucess(it: IData<Any>)
        fun showToast(it: String)
    }

    interface Model : IModel {
        fun commonUploadImg(part: MultipartBody.Part, type: Int): Observable<IData<String>>
        fun selectJfMallBasics(): Observable<IData<ImageBean>>
        fun updateJfMallBusyImg(requestBody: RequestBody): Observable<IData<Any>>
        fun updateJfMallImg(requestBody: RequestBody): Observable<IData<Any>>
        fun updateMallInfo(requestBody: RequestBody): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun commonUploadImg(file: String, type: Int)
        abstract fun selectJfMallBasics()
        abstract fun updateJfMallBusyImg(param: String)
        abstract fun updateJfMallImg(param: String)
        /**
         * imgUrl and isFreight may be null, whereas mallName and mallNameShort are always
         * required.
         */
        abstract fun updateMallInfo(imgUrl: String?, isFreight: Int?, mallName: String, mallNameShort: String)
    }
}
