/*
 * Shows the tracking history of one order. On each resume it asks the presenter for the order's
 * logistics, and the presenter's callback initOrderLogistics groups the returned entries by
 * status, puts the status furthest along first, hands the groups to OrderLogisticsAdapter and
 * fills in the order number, carrier and tracking number. Tapping tv_copy puts the shown tracking
 * number on the clipboard.
 */
package com.android.liqiang.ebuy.activity.integral.order

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import cn.xiaoneng.uiutils.ToastUtils

import com.android.framework.http.IData
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.order.adapter.OrderLogisticsAdapter
import com.android.liqiang.ebuy.activity.integral.order.bean.DeliveryDetail
import com.android.liqiang.ebuy.activity.integral.order.contract.OrderLogisticsContract
import com.android.liqiang.ebuy.activity.integral.order.model.OrderLogisticsModel
import com.android.liqiang.ebuy.activity.integral.order.presenter.OrderLogisticsPresenter
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity
import com.android.liqiang.ebuy.fragment.mall.order.bean.DeliveryInfo

import kotlinx.android.synthetic.main.activity_order_logistics.*

/**
 * 订单跟踪
 */
class OrderLogisticsActivity : BaseMallPresenterActivity<OrderLogisticsPresenter, OrderLogisticsModel>(),
    OrderLogisticsContract.View, View.OnClickListener {
    // Read from the launching intent in initView; it stays null when the extra is missing, and
    // onResume then sends an empty string.
    var orderId: String? = null

    // Each item is one whole status group, not a single tracking entry.
    lateinit var mAdapter: BaseQuickAdapter<List<DeliveryInfo>, BaseViewHolder>

    override fun getLayoutId(): Int
        = R.layout.activity_order_logistics

    override fun initView() {
        orderId = intent.getStringExtra("orderId")
        topTitle.text = "订单跟踪"
        mAdapter = OrderLogisticsAdapter(R.layout.adapter_order_logistics)
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
        mAdapter.bindToRecyclerView(recyclerView)
        tv_copy.setOnClickListener(this)
    }

    override fun initOrderLogistics(data: IData<DeliveryDetail>) {
        // True when the response body or its list is null, because a null receiver makes the
        // comparison null != false, and also when the list is empty.
        if (data.data?.list?.isNullOrEmpty() != false) {
            showPageEmpty()
        } else {
            data.data?.list?.let {
                // One group per status; the latest status is shown first
                val temp = mutableListOf<List<DeliveryInfo>>()
                // Entries whose type matches none of the four status strings are dropped. Example:
                // one "已下单" entry and two "运输中..." entries give [["已下单"], ["运输中...", "运输中..."]],
                // which reversed becomes [["运输中...", "运输中..."], ["已下单"]].
                val account = it.filter { it.type == "已下单" }
                if (!account.isNullOrEmpty()) {
                    temp.addAll(listOf(account))
                }
                val book = it.filter { it.type == "发货成功" }
                if (!book.isNullOrEmpty()) {
                    temp.addAll(listOf(book))
                }
                val show = it.filter { it.type == "运输中..." }
                if (!show.isNullOrEmpty()) {
                    temp.addAll(listOf(show))
                }
                val system = it.filter { it.type == "已签收" }
                if (!system.isNullOrEmpty()) {
                    temp.addAll(listOf(system))
                }

                // Reversing puts the group furthest along the chain at position 0, which the
                // adapter draws with its own icon set.
                mAdapter.setNewData(temp.reversed())
            }
        }

        // The header fields are set even when the empty page is shown; a null body leaves them
        // null.
        tv_order_no.text = data.data?.orderNo
        tv_delivery_company.text = data.data?.deliveryName
        tv_delivery_no.text = data.data?.deliveryId
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_copy -> {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Label", tv_delivery_no.text.toString())
                // Copies whatever tv_delivery_no currently shows, which is empty before the first
                // response arrives.
                clipboard.primaryClip = clip
                ToastUtils().showToast(this,"复制成功")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen reloads the tracking data and replaces
        // the list.
        presenter.getOrderLogistics(orderId ?: "", true)
    }
}
