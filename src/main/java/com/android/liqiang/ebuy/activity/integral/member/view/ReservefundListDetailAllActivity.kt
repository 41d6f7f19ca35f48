/*
 * Shows one reserve-fund record as label/value rows. initView requests the record using the "ID"
 * extra that the list screen supplies. The success callback turns the response into an ordered map
 * through showType and inflates one row per entry into the container layout.
 */
package com.android.liqiang.ebuy.activity.integral.member.view

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.framework.R as FrameworkR
import com.android.framework.http.IData
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.member.bean.ReservefundDetail
import com.android.liqiang.ebuy.activity.integral.member.contract.ReservefundListDetailAllContract
import com.android.liqiang.ebuy.activity.integral.member.model.ReservefundListDetailAllModel
import com.android.liqiang.ebuy.activity.integral.member.presenter.ReservefundListDetailAllPresenter
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity
import kotlinx.android.synthetic.main.activity_reservefunddetail.*

/**
 *功能:所有储备金详情
 *
 */
class ReservefundListDetailAllActivity :
    BaseMallPresenterActivity<ReservefundListDetailAllPresenter, ReservefundListDetailAllModel>(),
    ReservefundListDetailAllContract.View {

    override fun getLayoutId(): Int = R.layout.activity_reservefunddetail

    override fun initView() {

        topTitle.text = "储备金明细详情"

        // getStringExtra returns null when the extra is absent, and that null is passed to the
        // presenter.
        presenter.selectJfReserveLogInfo(intent.getStringExtra("ID"))
    }

    override fun selectJfReserveLogInfoSucess(data: IData<ReservefundDetail>) {
        val container = this.findViewById<LinearLayout>(FrameworkR.id.container)
        // mutableMapOf keeps insertion order, so rows appear in the order showType lists them.
        val titles = showType(data.data)
        var i = 0
        val it = titles.entries.iterator()

        while (it.hasNext()) {
            val entry = it.next()
            val key = entry.key
            val value = entry.value
            // Inflating with a null parent drops the row root's layout_* attributes; addView then
            // applies the container's default params.
            val inflate: View =
                LayoutInflater.from(this)
                    .inflate(R.layout.item_balancedetails_content, null)
            val titleTV: TextView = inflate.findViewById<TextView>(FrameworkR.id.tv_title)
            val contentTV = inflate.findViewById<TextView>(R.id.tv_content)
            val lineV = inflate.findViewById<View>(R.id.v_line)
            // Only the fourth row (index 3, the amount) shows its line. The post-increment
            // compares the old value before counting up.
            if (i++ == 3) {
                lineV.visibility = View.VISIBLE
            } else {
                lineV.visibility = View.GONE
            }
            titleTV.setText(entry.key)
            // A null value leaves the text empty, because TextView treats null text as empty.
            contentTV.setText(value?.toString())
            container.addView(inflate)
        }
    }

    fun showType(detailff: ReservefundDetail?): Map<String, Any?> {

        // Builds seven pairs, and a null detail still yields every row. The member row is the
        // username followed by the remarks in parentheses only when they are non-empty: username a
        // with remarks b gives a(b), and with no remarks just a. The amount sign is + only when
        // isAdd is 1, which matches the list screen.
        val arr = mutableMapOf<String, Any?>(
            Pair("类型", detailff?.jfType),
            Pair("订单号", detailff?.goodsOrderNo ?: ""),
            Pair(
                "会员手机号",
                "${detailff?.username ?: ""}${if (TextUtils.isEmpty(detailff?.jfUserRemarks)) "" else "(${detailff?.jfUserRemarks})"}"
            ),
            Pair("金额", "${if (detailff == null || detailff.isAdd != 1) "-" else "+"}${detailff?.operateMoney}"),
            Pair("剩余", detailff?.resultMoney),
            Pair("交易时间", detailff?.createTime),
            Pair("备注", detailff?.remarks)
        )
        return arr
    }
}
