/*
 * Shows logistics tracking for one or more delivery ids passed in the "id" extra as a
 * comma-separated string. initView builds one LogisticalBean per id, binds them to an outer list
 * adapter, and asks the presenter to look up each id. selectKuaiDiSuccess later fills the matching
 * bean's name and trace list in place and refreshes the list. Each outer row hosts its own nested
 * adapter that draws that delivery's trace entries as a timeline, and tapping the row header opens
 * or closes it.
 */
package com.android.liqiang.ebuy.activity.order.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.android.framework.http.IData
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.order.contract.LogisticalContract
import com.android.liqiang.ebuy.activity.order.model.LogisticalModel
import com.android.liqiang.ebuy.activity.order.presenter.LogisticalPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.LogisticalBean

class LogisticalActivity : BasePresenterActivity<LogisticalPresenter, LogisticalModel>(), LogisticalContract.View {
    override fun getLayoutId(): Int = R.layout.activity_logistical

    /**
     * The outer adapter is built on this same list, so filling a bean in place and notifying is
     * enough to redraw its row.
     */
    var mData = ArrayList<LogisticalBean>()
    lateinit var adapter: BaseQuickAdapter<LogisticalBean,BaseViewHolder>

    override fun initView() {
        findViewById<TextView>(R.id.topTitle).text = "查看物流"

        // For example "A1,B2" becomes two beans with ids A1 and B2, while a value without a comma
        // becomes a single bean.
        val ids = intent.getStringExtra("id")
        if(ids.contains(",")){
            ids.split(",").forEach {
                mData.add(LogisticalBean(it))
            }
        }else{
            mData.add(LogisticalBean(ids))
        }
        adapter = object : BaseQuickAdapter<LogisticalBean, BaseViewHolder>(R.layout.item_logistical, mData) {
            override fun convert(helper: BaseViewHolder?, bean: LogisticalBean?) {
                helper?.setText(R.id.tvDeliveryName,"信息来源："+bean?.deliveryName)?.setText(R.id.tvOrderId, "物流单号：" + bean?.deliveryId)
                val recyclerView =  helper?.getView<RecyclerView>(R.id.recyclerView)
                // With a single delivery its trace starts expanded; with several deliveries every
                // row starts collapsed.
                recyclerView?.visibility = if(mData.size == 1){
                    View.VISIBLE
                }else{
                    View.GONE
                }
                val imageView = helper?.getView<ImageView>(R.id.imageView)
                // The arrow follows the trace's visibility: the down icon when it is expanded, the
                // up icon when it is collapsed.
                imageView?.setImageResource(if(recyclerView?.visibility == View.VISIBLE) R.mipmap.down_icon_blue else R.mipmap.up_icon_blue)
                // A tap flips the visibility first and then reads the new state to pick the icon,
                // so the icon and the trace stay in step.
                helper?.getView<View>(R.id.layoutTop)?.setOnClickListener {
                    recyclerView?.visibility = if(recyclerView?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    imageView?.setImageResource(if(recyclerView?.visibility == View.VISIBLE) R.mipmap.down_icon_blue else R.mipmap.up_icon_blue)
                }

                recyclerView?.layoutManager = LinearLayoutManager(mContext)
                // A new nested adapter is bound on each convert call, so every rebind after
                // notifyDataSetChanged shows the bean's current list.
                object :BaseQuickAdapter<LogisticalBean.ListBean, BaseViewHolder>(R.layout.item_logistical2, bean?.list){
                    override fun convert(helper: BaseViewHolder?, bean: LogisticalBean.ListBean?) {
                        // The first entry hides its node and shows the top line instead; every
                        // later entry shows the node and hides the top line.
                        if (helper?.adapterPosition ==0){
                            helper.getView<View>(R.id.node)?.visibility = View.GONE
                            helper.getView<View>(R.id.topLine)?.visibility = View.VISIBLE
                        }else{
                            helper?.getView<View>(R.id.node)?.visibility = View.VISIBLE
                            helper?.getView<View>(R.id.topLine)?.visibility = View.GONE
                        }
                        // Only the first entry's address and time are marked selected, which gives
                        // that entry its own look.
                        helper?.getView<View>(R.id.address)?.isSelected =  helper?.adapterPosition == 0
                        helper?.getView<View>(R.id.time)?.isSelected =  helper?.adapterPosition == 0

                        // mData here is this nested adapter's own list of trace entries
                        if(helper?.adapterPosition == mData.size-1){
                            // The last entry drops its bottom line so the timeline ends there. A
                            // one-entry list hits both this case and the first-entry case.
                            helper.getView<View>(R.id.bottomLine)?.visibility = View.GONE
                        }else{
                            helper?.getView<View>(R.id.bottomLine)?.visibility = View.VISIBLE
                        }
                        helper?.setText(R.id.address,bean?.context)?.setText(R.id.time,bean?.time)
                    }
                }.bindToRecyclerView(recyclerView)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL,false)
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        // One request is sent per delivery, and each answer arrives separately in
        // selectKuaiDiSuccess.
        mData.forEach {
            presenter.selectKuaiDi(it.deliveryId!!)
        }
    }

    override fun selectKuaiDiSuccess(data: IData<LogisticalBean>) {
        val item =data.data
        // Replies are matched to beans by deliveryId. For a bean that does not match, the labelled
        // return only moves on to the next element.
        mData.forEach {
            if(it.deliveryId != item?.deliveryId){
                return@forEach
            }
            it.deliveryName = item?.deliveryName
            it.list = item?.list
            adapter.notifyDataSetChanged()
            // This unlabelled return leaves selectKuaiDiSuccess itself, so with duplicate ids only
            // the first match is filled. With no match, nothing changes and no refresh happens.
            return
        }
    }
}
