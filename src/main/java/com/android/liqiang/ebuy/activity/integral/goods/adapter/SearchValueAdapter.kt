/*
 * Shows goods in a RecyclerView, with one empty-state row when there are no goods. setData
 * replaces the backing list and appendData extends it, and both then refresh the whole list.
 * getItemCount and getItemViewType both check whether the list is empty, so an empty list yields
 * one row of type 1, which gets the empty layout; otherwise every row is type 2 and uses a
 * SearchViewHolder. onBindViewHolder fills only goods rows and sends taps to the presenter with
 * the tapped item's ids.
 */
package com.android.liqiang.ebuy.activity.integral.goods.adapter

import app.common.core.base.GlideApp
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView


import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.goods.bean.GoodListBean
import com.android.liqiang.ebuy.activity.integral.goods.holder.SearchViewHolder
import com.android.liqiang.ebuy.activity.integral.goods.presenter.GoodsListPresenter

import java.text.DecimalFormat

class SearchValueAdapter (var context: Context, var presenter: GoodsListPresenter): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Adapter positions index this list directly, so rows appear in insertion order.
     */
    var mData = java.util.ArrayList<GoodListBean>()

    /**
     * New items go after the existing ones, and the whole list is redrawn rather than only the
     * added range.
     */
    fun appendData(data: List<GoodListBean>) {
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Clearing first keeps earlier results from mixing with the new ones.
     */
    fun setData(data: List<GoodListBean>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    //无数据时显示一个空视图
    override fun getItemCount(): Int {
        // An empty list still reports one row, the placeholder, so the count is never zero.
        if (mData.size == 0) {
            return 1
        }
        return mData.size
    }


    /**
     * The type depends only on whether the list is empty: 1 for the placeholder, 2 for every real
     * item.
     */
    override fun getItemViewType(position: Int): Int {
        if (mData.size == 0) {
            return 1;
        }
        return  2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder holder is not a SearchViewHolder, so it is skipped and the empty mData
        // is never indexed.
        if (holder is SearchViewHolder) {
            // The listener is set again on each bind, so a recycled view opens the item it now
            // shows.
            holder.itemView.setOnClickListener(View.OnClickListener {
                presenter.intentToGoodsDetailActivity(context,mData[position].categoryId,mData[position].sellerId,mData[position].modelId,mData[position].goodsId)
            })
            GlideApp.with(context).loadFromString(mData[position].imgUrl).skipMemoryCache(false).into(holder.iv_icon)
            holder.tv_title.text = mData[position].goodsName
            holder.tv_type.text = mData[position].specArray
            // Shows the price with two decimals, e.g. 12.5 becomes "12.50"; a null price shows no
            // digits.
            holder.tv_price.text = "" + (mData[position].platinumPrice?.let { DecimalFormat("0.00").format(it) } ?: "")
            // isSelect 1 always shows the status view, 0 shows it only when stock is zero or
            // below, and other values hide it; every branch sets visibility, so recycled rows keep
            // no old state.
            when (mData[position].isSelect){

                1 -> {
                    if (mData[position].storeNums <= 0){
                        holder.tv_status.visibility = View.VISIBLE
                        holder.tv_status.text = ""
                    }else {
                        holder.tv_status.visibility = View.VISIBLE
                        holder.tv_status.text = ""
                    }
                }

                0 -> {
                    if (mData[position].storeNums <= 0){
                        holder.tv_status.visibility = View.VISIBLE
                        holder.tv_status.text = ""
                    }else{
                        holder.tv_status.visibility = View.GONE
                    }
                }

                else -> {
                    holder.tv_status.visibility = View.GONE
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            1 -> {
                val extView: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_ext_empty, parent, false)
                extView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.img_no_produce)
                extView.findViewById<TextView>(R.id.tv_hint).text = "该分类下暂时还没有商品哦～"
                // The placeholder needs no view references, so a plain anonymous holder is enough.
                return object : RecyclerView.ViewHolder (extView) {}
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_input_num_goods_select, parent, false)
                return SearchViewHolder(view)
            }
        }


    }
}
