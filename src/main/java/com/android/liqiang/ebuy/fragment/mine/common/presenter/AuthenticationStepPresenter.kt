/*
 * Runs the authentication screen's network calls. Each method works only when a model is attached,
 * builds the request, applies the shared compose() transformer and reports success to the view. A
 * successful commit also queues a background IService run through WorkManager. An image upload
 * additionally applies the loading transformer bound to the view.
 */
package com.android.liqiang.ebuy.fragment.mine.common.presenter

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.android.liqiang.ebuy.fragment.mine.common.contract.IAuthenticationStepContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.IService
import com.android.liqiang.ebuy.service.Param
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 个人认证
 */
class AuthenticationStepPresenter : IAuthenticationStepContract.Presenter() {

    override fun commitAuthInfo(map: Map<String, Any>) {
        mModel?.let { model ->
            model.commitAuthInfo(body = Param.toRequestBody(map))
                ?.compose(compose())
                ?.subscribe(loadingObserver { data ->
                   //提交认证信息成功
                    mView?.onCommitAuthInfoSuccess()
                    val api = WorkManager.getInstance()
                    // cancelAllWork clears every enqueued job in the app, not just the userInfo
                    // ones, before the new request is added.
                    api.cancelAllWork()
                    // The request runs IService once and only when a network is connected. Linear
                    // backoff makes retry delays grow by 10 000 ms steps: 10 s, then 20 s, then 30
                    // s.
                    val work =
                        OneTimeWorkRequest.Builder(IService::class.java).addTag("userInfo")
                            .setBackoffCriteria(
                                BackoffPolicy.LINEAR,
                                10 * 1000,
                                TimeUnit.MILLISECONDS
                            ).setConstraints(
                                Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED).build()
                            ).build()
                    api.enqueue(work)
                })
        }
    }

    override fun commonUploadImg(file: String, index: Int) {
        mModel?.let { model ->
            model.commonUploadImg(Param.commonUploadImg(File(file)), index)
                ?.compose(compose())
                ?.compose(ICompose.loading(mView))
                ?.subscribe(commonObserver { data ->
                  //上传图片成功
                    mView?.onCommonUploadImg("http://${data.data}")
                })
        }
    }
}
