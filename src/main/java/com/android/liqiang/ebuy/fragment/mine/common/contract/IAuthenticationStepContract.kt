/*
 * Declares the view, presenter and model roles for submitting personal authentication data. The
 * presenter takes a field map or an image file path. The model sends a request body or multipart
 * part and returns an Observable. The view receives the success callbacks.
 */
package com.android.liqiang.ebuy.fragment.mine.common.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 个人认证
 */
interface IAuthenticationStepContract {

    interface View : IView {
       //提交认证信息成功
        fun onCommitAuthInfoSuccess()

        //上传图片成功
        fun onCommonUploadImg(url: String)
    }

    abstract class Presenter : IPresenter<View, Model>() {
       //提交认证信息
        abstract fun commitAuthInfo(map: Map<String, Any>)

        //上传图片
        abstract fun commonUploadImg(file: String, index: Int)
    }

    interface Model : IModel {
        fun commitAuthInfo(body: RequestBody): Observable<IData<Any>>
        /**
         * The upload index that the presenter receives is passed on unchanged alongside the image
         * part.
         */
        fun commonUploadImg(imgBody: MultipartBody.Part, index: Int): Observable<IData<String>>
    }
}
