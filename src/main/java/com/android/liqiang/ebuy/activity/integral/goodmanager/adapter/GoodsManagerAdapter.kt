/*
 * Shows category names as a single-select list: the row at the stored position gets a rounded
 * white background and the others are transparent. Tapping a row stores its index, rebinds every
 * row so the old highlight clears, then reports the index and bean to the listener.
 */
package com.android.liqiang.ebuy.activity.integral.goodmanager.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.framework.R
import com.android.liqiang.ebuy.activity.integral.goodmanager.bean.GoodManagerBean

class GoodsManagerAdapter(var goodmanagerbean:List<GoodManagerBean>?,var listener: GoodsManagerAdapterListener):
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Selected index; starting at 0 highlights the first category before any tap.
     */
    var position = 0

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return goodmanagerbean?.run {
            size
        }?:0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            this.position = position
            notifyDataSetChanged()
            listener.onItemClick(position, goodmanagerbean!![position])
        }
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
        if (this.position == position) {
            tvTitle.setBackgroundResource(R.drawable.shap_radius10_c_ffffff)
        } else {
            tvTitle.setBackgroundColor(Color.TRANSPARENT)
        }
        tvTitle.setText(goodmanagerbean?.get(position)?.categoryName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view  = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_goods_manager, parent, false)

        // A bare ViewHolder suffices; tv_title is found by id on every bind.
        return object : RecyclerView.ViewHolder(view) {}
    }
    interface GoodsManagerAdapterListener{
        fun onItemClick(position: Int,bean:GoodManagerBean)
    }

}
