/*
 * Loads the start-up ad and downloads files for the splash screen, subscribing with hand-written
 * observers instead of the shared observer helpers. Ad failures go to appStartAdsError, while
 * download failures show a message from apiMsg.
 */
package com.android.liqiang.ebuy.activity.home.presenter

import com.android.framework.core.apiMsg
import com.android.framework.external.IPath
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.home.contract.SplashContract
import com.android.liqiang.ebuy.data.bean.AdsBean
import com.android.liqiang.ebuy.service.ICompose
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File

class SplashPresenter : SplashContract.Presenter() {

    override fun appStartAds() {
        mModel?.appStartAds()?.compose(compose())?.subscribe(object : Observer<IData<AdsBean>> {
            override fun onError(e: Throwable) {
                mView?.appStartAdsError()
            }

            override fun onComplete() {
            }

            override fun onNext(t: IData<AdsBean>) {
                // t.data is passed on as received, with no default.
                mView?.appStartAdsSuccess(t.data)

            }

            override fun onSubscribe(d: Disposable) {

            }
        })
    }

    override fun download(url: String, count: Int, random: Int) {
        // The saved file is named by the part of the url after its last slash, as in the home
        // screen download.
        mModel?.download(url)?.compose(ICompose.download(IPath.download(), url.substring(url.lastIndexOf("/") + 1)))?.subscribe(object : Observer<File> {
            override fun onError(e: Throwable) {
                mView?.showMsg(e.apiMsg())
            }

            override fun onComplete() {
            }

            override fun onNext(t: File) {
                // count and random are not used here; they pass through unchanged so the view gets
                // them back with the file.
                mView?.downloadSuccess(t, count, random)
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

}
