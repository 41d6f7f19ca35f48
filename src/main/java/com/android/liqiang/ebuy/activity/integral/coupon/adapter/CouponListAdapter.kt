/*
 * Binds one coupon to a row of the shop's coupon list. It shows the name, the cash off, the
 * spending threshold, a claimed/total count, the validity range and a status icon. A null holder
 * or coupon leaves the row unchanged.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.coupon.bean.Coupon

class CouponListAdapter(layoutResId: Int) : BaseQuickAdapter<Coupon, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, coupon: Coupon?) {
        if (helper != null && coupon != null) {
            helper.itemView.apply {
                findViewById<TextView>(R.id.tv_name).text = coupon.couponsName
                findViewById<TextView>(R.id.tv_money).text = coupon.reduceCash.toString()
                // The threshold text is built from reachCash. For example, reachCash 50 yields
                // "满50可用".
                findViewById<TextView>(R.id.tv_desc).text = "满${coupon.reachCash}可用"
                // This shows how many have been handed out against the total. With couponsNum 100
                // and remainNum 40 the text reads "60/100".
                findViewById<TextView>(R.id.tv_coupon_num).text = "${coupon.couponsNum - coupon.remainNum}/${coupon.couponsNum}"
                // Joins the start and end times around '至' without reformatting them. The times
                // are shown exactly as the bean holds them.
                findViewById<TextView>(R.id.tv_end_time).text = StringBuilder("有效期").append(coupon.startTime).append('至').append(coupon.endTime).toString()
                // Codes 0 to 3 each select an icon. Other values keep the previous icon of a
                // recycled row.
                when (coupon.couponsStatus) {
                    0 -> findViewById<ImageView>(R.id.iv_status_icon).setImageResource(R.mipmap.mm_status_2)
                    1 -> findViewById<ImageView>(R.id.iv_status_icon).setImageResource(R.mipmap.mm_status_1)
                    2 -> findViewById<ImageView>(R.id.iv_status_icon).setImageResource(R.mipmap.mm_status_3)
                    3 -> findViewById<ImageView>(R.id.iv_status_icon).setImageResource(R.mipmap.mm_status_4)
                }
            }
        }
    }
}
