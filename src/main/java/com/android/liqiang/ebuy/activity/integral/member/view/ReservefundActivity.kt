/*
 * Shows a balance screen. initView binds the header and buttons, then asks the presenter for mall
 * info and mall status. Their success callbacks fill the balance text and decide what the
 * give-back button does. An Otto event tagged "ON_CHANGE_RECHARGE" triggers another mall-info
 * request, so the balance refreshes after a recharge.
 */
package com.android.liqiang.ebuy.activity.integral.member.view

import android.Manifest
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.android.framework.external.IBind
import com.android.framework.http.IData
import com.android.framework.util.IEvent
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.member.bean.Reservefund
import com.android.liqiang.ebuy.activity.integral.member.contract.ReservefundContract
import com.android.liqiang.ebuy.activity.integral.member.model.ReservefundModel
import com.android.liqiang.ebuy.activity.integral.member.presenter.ReservefundPresenter
import com.android.liqiang.ebuy.activity.mall.wallet.view.GiveBackActivity
import com.android.liqiang.ebuy.activity.mall.wallet.view.RechargeActivity
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.SelectJfMallBean

import app.chat.ui.InitSdcardAction
import app.chat.ui.ShopUtils
import app.dialog.ConfirmDialog2
import com.squareup.otto.Subscribe

class ReservefundActivity : BasePresenterActivity<ReservefundPresenter, ReservefundModel>(), ReservefundContract.View {
    override fun selectJfMallSucess(data: IData<SelectJfMallBean>) {
        // Status 0 makes the give-back button open GiveBackActivity, and status 1 makes it only
        // show a toast. A null body or any other status binds no action here.
        when (data.data?.status){
            0 ->  clicks(IBind(findViewById<RelativeLayout>(R.id.tv_giveback)){ startActivity(GiveBackActivity::class.java) })
            1 ->   clicks(IBind(findViewById<RelativeLayout>(R.id.tv_giveback)){ IToast.showText(this,"申请退款中,请联系客服！")})
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.topTitle).text = "储备金"

        findViewById<TextView>(R.id.topDown).run {
            text = "明细"
            setTextColor(ContextCompat.getColor(this@ReservefundActivity, R.color.knowledge_content_color))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            visibility = View.VISIBLE
            setOnClickListener {
                startActivity(ReservefundListActivity::class.java)
            }
        }

        // clicks takes several IBind pairs at once, each tying a view to the action run on its
        // click.
        clicks(IBind(findViewById<TextView>(R.id.topBack)){ finish() },
                IBind(findViewById<RelativeLayout>(R.id.tv_recharge)) { startActivity(RechargeActivity::class.java) },
                IBind(findViewById<LinearLayout>(R.id.ll_bank_phone)){
                    ConfirmDialog2(this, "是否拨打电话", "", "确定", "取消", object : ConfirmDialog2.ConfirmListener {
                        override fun onCancleClick(dialog: ConfirmDialog2?) {
                            dialog?.dismiss()
                        }

                        // From Android M on, the dial goes through a permission request, with
                        // InitSdcardAction carrying the number. Older versions grant permissions
                        // at install, so the number is dialed directly.
                        override fun onSureClick(dialog: ConfirmDialog2?) {
                            // runtime permission is required from Android M on
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ShopUtils.requestPermissions(this@ReservefundActivity,
                                        arrayOf(Manifest.permission.CALL_PHONE),
                                        InitSdcardAction(this@ReservefundActivity, "400-0000-000"), {})
                            } else {
                                ShopUtils.dialNumber(this@ReservefundActivity, "400-0000-000")
                            }
                            // The dialog closes in both branches, right after the request is made,
                            // without waiting for the permission result.
                            dialog?.dismiss()
                        }
                    }).show()
                })

        // Both requests are sent only after every click binding is set. Their results come back
        // through selectMallInfoSucess and selectJfMallSucess.
        presenter.selectMallInfo()

        presenter.selectJfMall()
    }

    @Subscribe
    fun onEvent(event: IEvent){
        // Only the "ON_CHANGE_RECHARGE" tag is handled, and all other events are ignored.
        when(event.mTag){
            "ON_CHANGE_RECHARGE" ->  presenter.selectMallInfo()
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_reservefund

    override fun selectMallInfoSucess(data: IData<Reservefund>) {
        // If the response body is null, the safe call yields null and toString() renders the text
        // "null" rather than throwing.
        findViewById<TextView>(R.id.jfPrice).text = data.data?.remainReserve.toString()
    }

}
