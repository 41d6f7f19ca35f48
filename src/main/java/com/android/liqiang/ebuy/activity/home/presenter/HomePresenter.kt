/*
 * Drives the home screen: cart count, user info, a file download and two title-model lists each go
 * from the model through a transformer to a view callback. Most calls use compose(); download uses
 * ICompose.download with a target folder and file name.
 */
package com.android.liqiang.ebuy.activity.home.presenter

import com.android.framework.core.apiMsg
import com.android.framework.external.IPath
import com.android.liqiang.ebuy.activity.home.contract.HomeContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File

class HomePresenter : HomeContract.Presenter() {

    override fun carNumber() {
        mModel?.carNumber()?.compose(compose())?.subscribe(successObserver {
            // A null data field is shown as a count of 0.
            mView?.carNumberSuccess(it.data?:0)
        })
    }


    override fun userInfo() {
        mModel?.userInfo()?.compose(compose())?.subscribe(successObserver {
            mView?.userInfoSuccess(it)
        })
    }

    override fun download(url: String) {
        // The file name is the text after the last slash, e.g. "a/b/c.apk" gives "c.apk"; with no
        // slash lastIndexOf returns -1, so the whole url is used.
        mModel?.download(url)?.compose(ICompose.download(IPath.download(), url.substring(url.lastIndexOf("/") + 1)))?.subscribe(object : Observer<File> {
            override fun onError(e: Throwable) {
                mView?.showMsg(e.apiMsg())
            }

            override fun onComplete() {

            }

            override fun onNext(t: File) {
                mView?.downloadSuccess(t)

            }

            override fun onSubscribe(d: Disposable) {

            }

        })

    }


    override fun homePageTitleModelPage(pageNo: Int) {
        mModel?.homePageTitleModelPage(Param.customizedList("5", pageNo))?.compose(compose())?.subscribe(listObserver(pageNo, false) {
            mView?.homePageTitleModelPageSuccess(it)
        })
    }

    override fun homePageTitleModel() {
        // This always uses page 1 and the same "5" value as the paged call.
        mModel?.homePageTitleModel(Param.singleKey("param", "5"))?.compose(compose())?.subscribe(listObserver(1, false) {
            mView?.homePageTitleModelSuccess(it)
        })
    }


}
