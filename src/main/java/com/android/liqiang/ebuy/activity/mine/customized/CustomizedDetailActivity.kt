/*
 * Shows one custom-order record passed in through the launching intent and fills the layout's
 * views once, in initView. The record's status picks the status icon and text, and decides whether
 * the header row with the approval note is shown. The other fields are copied into labels, with
 * the price and quantity turned into text. A button opens customer service through ShopUtils.
 */
package com.android.liqiang.ebuy.activity.mine.customized

import android.view.View
import app.chat.ui.ShopUtils
import app.util.AppUtils
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.data.bean.AppCustomRecordListBean
import kotlinx.android.synthetic.main.activity_customized_detail.*

class CustomizedDetailActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_customized_detail

    override fun initView() {
        topTitle.text = "订单详情"

        // The launching intent must carry a parcelable under this exact key, or the !! assertions
        // throw before any view is filled.
        val model = intent.extras!!.getParcelable<AppCustomRecordListBean>("AppCustomRecordListBean")!!

        // status 0: request still being processed, anything else: accepted with an approval note
        when (model.status) {
            // Status 0 hides the header row, so tvSHSM is left untouched in this branch.
            0 -> {
                rl_top_title.visibility = View.GONE
                orderStatusImg.setImageResource(R.drawable.icon_custom_order_status_2)
                orderStatusText.text = "订单受理中"
            }
            else -> {
                // Any nonzero status, such as 1 or 2, lands here and shows the header with the
                // approval note.
                rl_top_title.visibility = View.VISIBLE
                orderStatusImg.setImageResource(R.drawable.icon_custom_order_status_1)
                orderStatusText.text = "订单已受理"
                tvSHSM.text = "审核说明：" + model.approvalDesc!!

            }
        }

        payName.text = ITools.valueString(model.acceptName)
        payPhone.text = ITools.valueString(model.mobile)
        payAddress.text = ITools.valueString(model.address)

        AppUtils.addAppImage(goodsImg, ITools.valueString(model.imgurl), R.drawable.placeholder_for_loading)
        goodsName.text = ITools.valueString(model.modelName)
        // The price text always ends in 元, for example 99元.
        tv_money.text = ITools.valueString(model.customPrice) + "元"
        // customNum is joined directly rather than through ITools.valueString, so a value of 3
        // shows as "x3".
        goodsNo.text = "定制数量   x" + model.customNum

        tvDateTime.text = "申请时间: " + ITools.valueString(model.createTime)
        tvBakInfo.text = "备注: " + ITools.valueString(model.acceptDesc)

        tvExit.clicks {
            ShopUtils.callCustomerService(this)
        }
    }

}
