/*
 * Ties together three roles for fetching a code image: the model yields the raw response body, the
 * presenter starts the fetch, and the view receives a nullable file.
 */
package com.android.liqiang.ebuy.activity.integral.share.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import io.reactivex.Observable
import java.io.File
import okhttp3.ResponseBody

class CodeContract {
    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun getCode()
    }

    interface Model : IModel {
        fun getCode(): Observable<ResponseBody>
    }

    interface View : IView {
        fun getCode(file: File?)
    }
}
