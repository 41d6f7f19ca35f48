/*
 * Screen for topping up the reserve fund in steps of a server-supplied multiple. initView shows
 * the default step of 500 and wires the minus, plus and confirm buttons. It then asks the
 * presenter for the real multiple, which comes back through initSelectReserveMultiple. Confirm
 * opens a payment-type dialog, and the chosen type, the amount text and jfMallId go to the
 * presenter. onPaySuccess then queues a mall-info refresh, broadcasts the change and closes.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.view

import android.content.Context
import android.content.Intent
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.dialog.PayTypeDialog
import com.android.framework.external.IBind
import com.android.framework.http.IData
import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.wallet.contract.RechargeContract
import com.android.liqiang.ebuy.activity.mall.wallet.model.RechargeModel
import com.android.liqiang.ebuy.activity.mall.wallet.presenter.RechargePresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.pay.PayMoney
import com.android.liqiang.ebuy.service.IService
import kotlinx.android.synthetic.main.activity_recharge.*
import java.util.concurrent.TimeUnit

class RechargeActivity : BasePresenterActivity<RechargePresenter, RechargeModel>(), RechargeContract.View {
    /**
     * Current step and minimum amount; 500 is used until the server value arrives, and it stays if
     * the reply is not an IData.
     */
    var baseNum: Int = 500

    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, RechargeActivity::class.java))
        }
    }

    /**
     * Replies of other types keep the old baseNum, but either way the displayed amount is reset to
     * one step, discarding earlier plus/minus changes.
     */
    override fun initSelectReserveMultiple(t: Any) {
        // Confirm is switched on here, once the multiple request has answered.
        tv_confirm.isEnabled = true
        if (t is IData<*>) {
            baseNum = ITools.valueInt(t.data)
        }
        tv_money.text = baseNum.toString()
        tv_hint.text = "储备金充值必须是${baseNum}的整数倍"
    }

    override fun initView() {
        topTitle.text = "充值储备金"

        tv_money.text = baseNum.toString()
        tv_hint.text = "储备金充值必须是${baseNum}的整数倍"

        clicks(IBind(iv_subtract) {
            val value = ITools.valueInt(tv_money.text.toString())
            // Subtracts only while above one step: with baseNum 500, 1000 becomes 500, and at 500
            // it stays, so the buttons never go below baseNum.
            if (value > baseNum) {
                tv_money.text = (value - baseNum).toString()
            }
        }, IBind(iv_add) {
            val value = ITools.valueInt(tv_money.text.toString())
            tv_money.text = (baseNum + value).toString()
        }, IBind(tv_confirm) {
            hideSoftInput()
            // The dialog gets the amount as a double, while the presenter receives the raw text
            // re-read from tv_money when a pay type is chosen.
            val data = ITools.valueDouble(tv_money.text.toString())
            val payMoney = PayMoney(data)
            PayTypeDialog.show(this, payMoney, true) {
                val money: String = tv_money.getText().toString()
                presenter.pay(it, money, EbuyApp.user.jfMallId)
            }
        })

        // Requested after the defaults are drawn, so the server's multiple overwrites them when it
        // arrives.
        presenter.getSelectReserveMultiple()
    }

    override fun onPaySuccess() {
        val workManager = WorkManager.getInstance()
        // Every queued WorkManager job is cancelled before the mall-info refresh is queued, so
        // earlier pending refreshes do not pile up.
        workManager.cancelAllWork()
        workManager.enqueue(
            OneTimeWorkRequest.Builder(IService::class.java)
                .addTag("mallInfo")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
        )

        IBus.post(IEvent("ON_CHANGE_RECHARGE", "refresh"))
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_recharge
}
