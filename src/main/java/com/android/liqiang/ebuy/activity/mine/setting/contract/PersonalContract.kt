/*
 * Defines the avatar contract: the presenter takes a File and an int type, the model sends it as a
 * MultipartBody.Part and returns IData of a string to uploadSuccess, and updateUserIcon saves an
 * icon URL, reported by updateIconSuccess.
 */
package com.android.liqiang.ebuy.activity.mine.setting.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface PersonalContract {

    interface View : IView {
        fun updateIconSuccess(iconUrl: String)
        fun uploadSuccess(data: IData<String>)
    }

    interface Model : IModel {
        fun uploadImg(part: MultipartBody.Part, type: Int): Observable<IData<String>>
        fun updateUserIcon(body: RequestBody): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun uploadImg(file: File, type: Int)
        abstract fun updateUserIcon(iconUrl: String)
    }
}
