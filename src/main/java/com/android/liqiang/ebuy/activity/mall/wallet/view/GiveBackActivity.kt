/*
 * Screen for returning the mall's reserve fund. Tapping the OK button opens a confirmation dialog,
 * and the presenter sends the refund for the current user's jfMallId from inside that dialog's
 * callback. When the presenter reports success through onRefundReserve, the screen updates and
 * saves the local user. It then queues a network-bound mall-info refresh, posts a recharge-changed
 * event and closes.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.view

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.dialog.ConfirmDialog
import app.helper.save
import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.wallet.contract.GiveBackContract
import com.android.liqiang.ebuy.activity.mall.wallet.model.GiveBackModel
import com.android.liqiang.ebuy.activity.mall.wallet.presenter.GiveBackPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.service.IService
import kotlinx.android.synthetic.main.activity_give_back.*
import java.util.concurrent.TimeUnit

class GiveBackActivity : BasePresenterActivity<GiveBackPresenter, GiveBackModel>(), GiveBackContract.View {

    override fun initView() {
        topTitle.text = "退还储备金"
        clicks(tv_ok) {
            // The refund call sits inside the dialog callback, so no request is sent unless the
            // dialog invokes it.
            ConfirmDialog.showWithCallback(this, CommonBean("温馨提示", "继续退还储备金将清空所有的会员数据和积分数据，并关闭商城，确定关闭？", "确定", "取消")) {
                presenter.refundReserve(EbuyApp.user.jfMallId)
            }
        }
    }

    override fun onRefundReserve() {
        // The new status is persisted with save() right away, so it is stored even though the
        // screen closes before the background refresh runs.
        EbuyApp.user.status = 1
        EbuyApp.user.save()
        val workManager = WorkManager.getInstance()
        // cancelAllWork drops every pending WorkManager request, not only earlier mall-info ones,
        // before the refresh below is queued.
        workManager.cancelAllWork()

        // Refresh the mall info once the network is available
        workManager.enqueue(
            OneTimeWorkRequest.Builder(IService::class.java)
                .addTag("mallInfo")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
        )

        // Listeners keyed on ON_CHANGE_RECHARGE are told to refresh; the same event is posted
        // after a recharge payment.
        IBus.post(IEvent("ON_CHANGE_RECHARGE", "refresh"))
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_give_back
}
