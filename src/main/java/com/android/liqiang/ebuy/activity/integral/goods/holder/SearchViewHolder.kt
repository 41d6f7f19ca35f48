/*
 * Holds the five views of one search result row, looked up once at construction so binding can
 * reuse them. The ids come from com.android.framework.R, and the row layout must contain all five.
 */
package com.android.liqiang.ebuy.activity.integral.goods.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.R

class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)
    var tv_title: TextView = itemView.findViewById(R.id.tv_title)
    var tv_type: TextView = itemView.findViewById(R.id.tv_type)
    var tv_price: TextView = itemView.findViewById(R.id.tv_price)
    var tv_status: TextView = itemView.findViewById(R.id.tv_status)
}
