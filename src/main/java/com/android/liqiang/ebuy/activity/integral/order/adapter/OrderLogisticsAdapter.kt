/*
 * Renders each status group as a row that holds its own nested RecyclerView of tracking entries.
 * For every bound row, convert builds a fresh linear layout manager and an anonymous inner
 * adapter, then feeds it the group. Within a group only the first entry shows the status label and
 * icon. Row position 0, which the activity fills with the group furthest along, uses a different
 * icon set from later rows.
 */
package com.android.liqiang.ebuy.activity.integral.order.adapter

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.fragment.mall.order.bean.DeliveryInfo

import kotlinx.android.synthetic.main.adapter_order_logistics.view.*
import kotlinx.android.synthetic.main.item_logistics_delivery.view.*

class OrderLogisticsAdapter(resId: Int) :
    BaseQuickAdapter<List<DeliveryInfo>, BaseViewHolder>(resId) {
    override fun convert(helper: BaseViewHolder?, deliverList: List<DeliveryInfo>?) {
        if (helper == null) return
        // Captured once per bind so the inner adapter's convert can tell whether this row is the
        // first group.
        val adapterPosition = helper.adapterPosition
        // A new layout manager and inner adapter are created on every bind, replacing any left on
        // a recycled view.
        helper.itemView.recyclerView.layoutManager = LinearLayoutManager(mContext)

        val adapter = object :
            BaseQuickAdapter<DeliveryInfo, BaseViewHolder>(R.layout.item_logistics_delivery) {
            override fun convert(
                order: BaseViewHolder?,
                delivery: DeliveryInfo?
            ) {
                if (delivery == null) return
                // Gives the entry's position inside its group. indexOf returns the first equal
                // entry, so an entry equal to the group's first one is also drawn as first. A null
                // group gives null, which hides the label.
                var isSame = deliverList?.indexOf(delivery)
                // The first group uses its own set of status icons
                if (adapterPosition == 0) {
                    // The text is set for every entry but hidden below for all entries except the
                    // first of the group.
                    val strType = delivery.type
                    val time = delivery.time
                    order?.itemView?.tv_label?.text = strType ?: ""
                    order?.itemView?.tv_date?.text = time ?: ""
                    if (isSame == 0) {
                        order?.itemView?.iv_dot?.visibility = View.GONE
                        order?.itemView?.iv_label?.visibility = View.VISIBLE

                        order?.itemView?.tv_label?.visibility = View.VISIBLE

                        // This is the default icon for any type not matched below.
                        var resId: Int = R.mipmap.mm_5_signfor
                        when (strType) {
                            "已下单" -> {
                                resId = R.mipmap.icon_ordered
                            }
                            "发货成功" -> {
                                resId = R.mipmap.icon_send
                            }
                            "运输中..." -> {
                                resId = R.mipmap.icon_transport
                            }
                            "已签收" -> {
                                resId = R.mipmap.mm_5_signfor
                            }
                        }
                        order?.itemView?.iv_label?.setImageResource(resId)
                    } else {
                        // Later entries of a group keep only their time and detail text.
                        order?.itemView?.iv_label?.visibility = View.GONE
                        order?.itemView?.tv_label?.visibility = View.GONE
                    }
                } else {
                    // Same layout rules as the first group, but the icons come from the second
                    // set.
                    val strType = delivery.type
                    val time = delivery.time
                    order?.itemView?.tv_label?.text = strType ?: ""
                    order?.itemView?.tv_date?.text = time ?: ""
                    if (isSame == 0) {
                        order?.itemView?.iv_dot?.visibility = View.GONE
                        order?.itemView?.iv_label?.visibility = View.VISIBLE

                        order?.itemView?.tv_label?.visibility = View.VISIBLE

                        // An unmatched type falls back to mm_5_signfor here as well.
                        var resId: Int = R.mipmap.mm_5_signfor
                        when (strType) {
                            "已下单" -> {
                                resId = R.mipmap.mm_1_makeorder
                            }
                            "发货成功" -> {
                                resId = R.mipmap.mm_2_send
                            }
                            "运输中..." -> {
                                resId = R.mipmap.icon_transport_gray
                            }
                            "已签收" -> {
                                resId = R.mipmap.mm_5_signfor
                            }
                        }
                        order?.itemView?.iv_label?.setImageResource(resId)
                    } else {
                        order?.itemView?.iv_label?.visibility = View.GONE
                        order?.itemView?.tv_label?.visibility = View.GONE
                    }
                }
                // The detail text is shown for every entry, first or not.
                order?.itemView?.tv_2?.text = delivery.context
            }
        }
        helper.itemView.recyclerView.adapter = adapter
        // Loads the group after the adapter is attached, so each entry is bound through the
        // convert above.
        adapter.setNewData(deliverList)
    }
}
