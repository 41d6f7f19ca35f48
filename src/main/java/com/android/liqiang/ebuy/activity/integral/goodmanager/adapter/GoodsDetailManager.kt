/*
 * Drives a RecyclerView of managed goods: callers fill the backing list through addData or
 * resetData, each followed by a full refresh, and every bound row shows the item's image, name,
 * spec text, a price line and a shelf-status label. The edit and delete buttons on each row hand
 * the context and the row's item back to the optional GoodsDetailListener, which does the actual
 * work.
 */
package com.android.liqiang.ebuy.activity.integral.goodmanager.adapter

import app.common.core.base.GlideApp
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.chat.ui.ShopUtils

import com.android.liqiang.ebuy.activity.integral.goodmanager.bean.GoodsManagerListBean
import com.android.liqiang.ebuy.activity.integral.goodmanager.holder.GoodHolder
import com.android.liqiang.ebuy.R

class GoodsDetailManager(var context: Context, var listener: GoodsDetailListener?) : RecyclerView.Adapter<GoodHolder>(){

    /**
     * Backing list read by getItemCount and onBindViewHolder; only addData and resetData change it
     * here.
     */
    var mData = ArrayList<GoodsManagerListBean>()

    /**
     * 向mData中添加数据，然后调用notifyDataSetChanged方法来更新列表
     * @param data 要添加进mData的列表
     */
    fun addData(data: List<GoodsManagerListBean>?) {
        mData.addAll(data!!)
        notifyDataSetChanged()
    }

    override fun getItemCount() = mData.size


    /**
     * Replaces the whole list, for a reload; data must be non-null because the !! throws
     * otherwise.
     */
    fun resetData(data: List<GoodsManagerListBean>?){
        mData.clear()
        mData.addAll(data!!)
        notifyDataSetChanged()
    }

    /**
     * 定义接口，将view上的点击事件回调出去
     */
    interface GoodsDetailListener {
        fun edit(context: Context, item: GoodsManagerListBean)
        fun delete(context: Context, item: GoodsManagerListBean)
    }

    override fun onBindViewHolder(holder: GoodHolder, position: Int) {
        var requestManager = GlideApp.with(context)
        requestManager.loadFromString(mData[position].imgUrl)
            .setAnimationEnabled(false)
            .into(holder.iv_icon)
        holder.tv_title.text = mData[position].goodsName
        holder.tv_value!!.text = mData[position].specArray
        // supplierId 1 shows the price in points, e.g. jfSkuPoint with 积分 appended; any other id
        // shows ￥ plus jfSkuPrice.
        if (1 == mData[position].supplierId) {
            holder.tv_price_title.text = ShopUtils.formatPrice(mData[position].jfSkuPoint) + "积分"
        } else {
            holder.tv_price_title.text = "￥" + ShopUtils.formatPrice(mData[position].jfSkuPrice)
        }
        holder.tv_edit.setOnClickListener {
            if (listener != null) {
                listener?.edit(context!!, mData[position])
            }
        }
        holder.tv_delete.setOnClickListener {
            if (listener != null) {
                listener?.delete(context!!, mData[position])
            }
        }
        // isAdd 0 labels the row off-shelf, 1 on-shelf; any other value hides the label but keeps
        // its space (INVISIBLE).
        when (mData[position].isAdd) {
            0 -> {
                holder.tv_status.visibility = View.VISIBLE
                holder.tv_status.text = "下架中"
            }
            1 -> {
                holder.tv_status.visibility = View.VISIBLE
                holder.tv_status.text = "上架中"
            }
            else -> holder.tv_status.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodHolder {
        val contentView = LayoutInflater.from(parent.context).inflate(R.layout.item_goods_detail_manager, parent, false)
        return GoodHolder(contentView)
    }






}
