/*
 * Splash contract: it loads the start-up ad and downloads a file.
 */
package com.android.liqiang.ebuy.activity.home.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.AdsBean
import io.reactivex.Observable
import java.io.File
import okhttp3.ResponseBody

interface SplashContract {
    interface View : IView {
        /**
         * width and height are not part of Model.download, which takes only the url. They travel
         * from Presenter.download to this callback on the side.
         */
        fun downloadSuccess(file: File, width: Int, height: Int)
        /**
         * The ad is nullable here even though the Model emits IData<AdsBean>. There is a separate
         * error callback below.
         */
        fun appStartAdsSuccess(data: AdsBean?)
        fun appStartAdsError()

    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun appStartAds()
        abstract fun download(url: String, width: Int, height: Int)
    }

    interface Model : IModel {
        fun appStartAds(): Observable<IData<AdsBean>>
        fun download(url: String): Observable<ResponseBody>

    }
}
