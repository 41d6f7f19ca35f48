/*
 * Presenter for changing the avatar through two separate calls. uploadImg sends a file and gives
 * the view the returned IData<String>, and updateUserIcon submits an image URL.
 */
package com.android.liqiang.ebuy.activity.mine.setting.presenter

import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.setting.contract.PersonalContract
import com.android.liqiang.ebuy.service.Param
import java.io.File

class PersonalPresenter :PersonalContract.Presenter(){

    override fun updateUserIcon(imgUrl: String) {
        mModel?.let {
            // On success the view gets back the URL it sent, not data from the response.
            it.updateUserIcon(Param.singleKey("param",imgUrl))
                .compose(compose())
                .subscribe(loadingObserver{ _: IData<Any> -> mView?.updateIconSuccess(imgUrl) })
        }
    }

    override fun uploadImg(file: File, type: Int) {
        mModel?.let {
            // Param turns the file into a multipart part. The type value travels alongside it
            // unchanged.
            it.uploadImg(Param.commonUploadImg(file),type)
                .compose(compose())
                .subscribe(loadingObserver{ data: IData<String> -> mView?.uploadSuccess(data) })
        }
    }
}
