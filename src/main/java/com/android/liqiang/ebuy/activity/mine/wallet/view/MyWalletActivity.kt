/*
 * Shows the wallet screen with its balance and pay-password status, plus rows that open the
 * record, allowance, cash-out, password and balance-detail screens. The balance label is first
 * filled from the "point" intent extra. It is then replaced by the server balance on every resume
 * and by any NumberPointBean the Otto subscriber receives. The status label follows the response's
 * isPayPassword flag.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.view

import android.widget.RelativeLayout
import android.widget.TextView
import com.squareup.otto.Subscribe
import com.android.framework.external.IBind
import com.android.framework.http.IData
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.wallet.MyAllowanceActivity
import com.android.liqiang.ebuy.activity.mine.wallet.contract.MyWalletContract
import com.android.liqiang.ebuy.activity.mine.wallet.model.MyWalletModel
import com.android.liqiang.ebuy.activity.mine.wallet.presenter.MyWalletPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.BalanceBean
import com.android.liqiang.ebuy.data.bean.NumberPointBean

/**
 * 我的 -> 我的钱包
 */
class MyWalletActivity : BasePresenterActivity<MyWalletPresenter, MyWalletModel>(), MyWalletContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_mywallet
    }

    override fun initView() {
        findViewById<TextView>(R.id.topTitle).text = "我的钱包"
        val nowBalance = findViewById<TextView>(R.id.tv_wallet_money)
        // Placeholder value only; the presenter response requested in onResume overwrites this
        // same label.
        nowBalance.text = intent.getStringExtra("point")
        clicks(
            IBind(findViewById<RelativeLayout>(R.id.rl_put_forward_record)) {
                startActivity(PutForwardRecodActivity::class.java)
            },
            IBind(findViewById<RelativeLayout>(R.id.rl_profit_record)) {
                startActivity(MyAllowanceActivity::class.java)
            },
            IBind(findViewById<TextView>(R.id.tv_put_forward)) {
                // Hands on the original "point" extra, not the possibly refreshed value now shown
                // in tv_wallet_money.
                CashOutActivity.open(this, intent.getStringExtra("point"))
            },
            IBind(findViewById<RelativeLayout>(R.id.rl_put_forward_password)) {
                ForgetPayActivity.open(this, 1000)
            },
            IBind(findViewById<RelativeLayout>(R.id.rl_put_forward_yue)) {
                startActivity(BalanceDetailActivity::class.java)
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from cash-out or the password screens refetches both
        // the balance and the password status.
        presenter.userMemberFindTMemberBalanceByMe()
    }

    override fun onUserMemberFindTMemberBalanceByMe(data: IData<BalanceBean>) {
        // A null data or null flag counts as not set, because only an explicit true passes the
        // comparison.
        val isPayPasswordSet = data.data?.isPayPassword == true
        findViewById<TextView>(R.id.tv_set).text = if (isPayPasswordSet) "已设置" else "未设置"
        findViewById<TextView>(R.id.tv_wallet_money).text = data.data?.userBalance
    }



    /**
     * Invoked by the Otto bus for each posted NumberPointBean; a null userPoint shows "0".
     */
    @Subscribe
    fun pointRefresh(bean: NumberPointBean) {
        findViewById<TextView>(R.id.tv_wallet_money).setText(if (bean.userPoint == null) "0" else bean.userPoint ) //进出来通知页面进行数据刷新
    }
}
