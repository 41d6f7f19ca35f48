/*
 * Keeps the seven child views of one goods list row, found once by id when the holder is created.
 * The ids come from the framework module's R class, and a missing view fails with a null error at
 * construction.
 */
package com.android.liqiang.ebuy.activity.integral.goodmanager.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.framework.R

class GoodHolder(view: View) :RecyclerView.ViewHolder(view){
    var iv_icon: ImageView = view.findViewById(R.id.iv_icon)
    var tv_title: TextView = view.findViewById(R.id.tv_title)
    var tv_value: TextView = view.findViewById(R.id.tv_value)
    var tv_price_title: TextView = view.findViewById(R.id.tv_price_title)
    var tv_edit: TextView = view.findViewById(R.id.tv_edit)
    var tv_delete: TextView = view.findViewById(R.id.tv_delete)
    var tv_status: TextView = view.findViewById(R.id.tv_status)
}
