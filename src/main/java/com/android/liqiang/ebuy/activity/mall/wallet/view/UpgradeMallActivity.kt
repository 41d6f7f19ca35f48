/*
 * Screen for opening the points mall with a one-off payment. Submitting shows the payment-type
 * dialog with a fixed PayMoney of 3000.0, and the chosen type is passed to presenter.openMall. On
 * success, onOpenMall records an upgrade-mall event through IExternal. It then replaces all queued
 * WorkManager jobs with a two-step refresh chain and closes the screen.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.view

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.dialog.PayTypeDialog
import com.android.framework.external.IExternal
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.wallet.contract.IUpgradeMallContract
import com.android.liqiang.ebuy.activity.mall.wallet.model.UpgradeMallModel
import com.android.liqiang.ebuy.activity.mall.wallet.presenter.UpgradeMallPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.pay.PayMoney
import com.android.liqiang.ebuy.service.IService
import kotlinx.android.synthetic.main.activity_upgrade_mall.*
import java.util.concurrent.TimeUnit

/**
 * 开通积分商城
 */
class UpgradeMallActivity : BasePresenterActivity<UpgradeMallPresenter, UpgradeMallModel>(), IUpgradeMallContract.View {
    override fun initView() {
        topTitle.text = "开通积分商城"

        clicks(tvSubmit) {
            // The amount is fixed in this dialog; only the pay type chosen there is handed to
            // openMall.
            PayTypeDialog.show(this, PayMoney(3000.0), true) {
                presenter.openMall(it)
            }
        }
    }

    override fun onOpenMall() {
        IExternal.onEvent(this, "upgrade-mall")
        val workManager = WorkManager.getInstance()
        // Cancelling first keeps any earlier queued refresh from running alongside the new chain.
        workManager.cancelAllWork()

        // Refresh the user info first, then the mall info
        workManager.beginWith(
            OneTimeWorkRequest.Builder(IService::class.java)
                .addTag("userInfo")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
        ).then(
            OneTimeWorkRequest.Builder(IService::class.java)
                .addTag("mallInfo")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
        ).enqueue()

        // Unlike the recharge and refund screens, no bus event is posted here; the screen closes
        // right after queueing the chain.
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_upgrade_mall
}
