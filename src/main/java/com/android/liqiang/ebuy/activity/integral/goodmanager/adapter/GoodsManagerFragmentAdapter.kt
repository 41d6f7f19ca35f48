/*
 * Renders category names as tabs with one selected, marked by bold text while the rest stay normal
 * weight. A tap records the row index in position, calls notifyDataSetChanged so every tab rebinds
 * with the right weight, then passes the index and its bean to the listener.
 */
package com.android.liqiang.ebuy.activity.integral.goodmanager.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.framework.R
import com.android.liqiang.ebuy.activity.integral.goodmanager.bean.GoodManagerBean

class GoodsManagerFragmentAdapter(var goodmanagerbean:List<GoodManagerBean>?,var listener:GoodsManagerFragmentAdapterClickListener):
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Index of the bold tab; 0 means the first tab starts selected.
     */
    var position = 0

    override fun getItemCount(): Int {
        // Zero rows when the list is null.
        return goodmanagerbean?.run {
            size
        }?:0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            this.position = position
            // A full refresh is needed because the previously bold tab must be rebound back to
            // normal weight.
            notifyDataSetChanged()
            listener.onItemClick(position, goodmanagerbean!![position])
        }
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
        if (this.position == position) {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        } else {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
        tvTitle.setText(goodmanagerbean?.get(position)?.categoryName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_goods_manager_tab, parent, false)

        return object : RecyclerView.ViewHolder(view) {}
    }
    interface GoodsManagerFragmentAdapterClickListener{
        fun onItemClick(position: Int,bean:GoodManagerBean)
    }

}
