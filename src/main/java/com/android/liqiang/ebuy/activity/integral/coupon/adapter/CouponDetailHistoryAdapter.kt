/*
 * Fills one row of a coupon's claim history list. The phone and claim time are copied as-is into
 * their text views, and the numeric status picks both the label and the background of the status
 * view. The adapter library calls convert once for each bound row. If either the holder or the
 * item is null, the row is left untouched.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.coupon.bean.CouponDetail

class CouponDetailHistoryAdapter(layoutResId: Int) : BaseQuickAdapter<CouponDetail.GetListBean.ListBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: CouponDetail.GetListBean.ListBean?) {
        if (helper != null) {
            if (item != null) {
                val phone = item.jfUserPhone
                val time = item.getCouponsTime
                helper.itemView.findViewById<TextView>(R.id.tv_phone).text = phone
                helper.itemView.findViewById<TextView>(R.id.tv_time).text = time
                // Only codes 0, 1 and 2 are handled. Any other value leaves the status view with
                // whatever text and background a recycled row last had.
                when (item.userCouponsStatus) {
                    0 -> {
                        helper.itemView.findViewById<TextView>(R.id.tv_status).text = "未使用"
                        // Each branch sets the text and the background together, so the label and
                        // its styling always come from the same status code.
                        helper.itemView.findViewById<TextView>(R.id.tv_status).setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.shap_radius15_c_e62d2d_c_f1c8c6))
                    }
                    1 -> {
                        helper.itemView.findViewById<TextView>(R.id.tv_status).text = "已使用"
                        helper.itemView.findViewById<TextView>(R.id.tv_status).setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.shap_radius15_c_f1c8c6))
                    }
                    2 -> {
                        helper.itemView.findViewById<TextView>(R.id.tv_status).text = "已过期"
                        helper.itemView.findViewById<TextView>(R.id.tv_status).setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.shape_black_line_bt_30))
                    }
                }
            }
        }
    }
}
