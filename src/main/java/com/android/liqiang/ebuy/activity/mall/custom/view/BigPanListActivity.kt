/*
 * Lists the turntable lottery schemes for the current user's mall and lets the user add, edit,
 * delete, enable or disable them. Data flows from requestApi through the presenter back into
 * onSelectBigPanList, which refills the adapter. Each delete, enable or close success callback
 * reloads the list without the refresh flag, while onResume and refresh reload with it. A row's
 * child click first stores that row in itemBean, and the delete and toggle actions then read
 * itemBean. Editing is allowed only for disabled rows, and the add button is hidden once five or
 * more schemes exist.
 */
package com.android.liqiang.ebuy.activity.mall.custom.view

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ConfirmDialog
import app.dialog.SureDialog
import com.android.framework.external.IBind
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.custom.BigPanWinRecordActivity
import com.android.liqiang.ebuy.activity.mall.custom.contract.IBigPanListContract
import com.android.liqiang.ebuy.activity.mall.custom.model.BigPanListModel
import com.android.liqiang.ebuy.activity.mall.custom.presenter.BigPanListPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.BigPanListBean
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BigPanListActivity : BasePresenterActivity<BigPanListPresenter, BigPanListModel>(), IBigPanListContract.View {

    /**
     * Row whose child view was last clicked. It stays null until the first click, and while it is
     * null the delete, enable and close helpers send nothing.
     */
    private var itemBean: BigPanListBean? = null

    override fun onSelectBigPanList(data: List<BigPanListBean>) {
        mListAdapter.setNewData(data)
        // 方案达到 5 个时隐藏新增按钮
        if (data.size >= 5){
            findViewById<TextView>(R.id.tv_new_add).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_new_add).visibility = View.VISIBLE
        }
    }

    /**
     * Reloads the list after a delete so the removed row disappears and the add button's
     * visibility is recomputed.
     */
    override fun onDelJfturntalbe() {
        requestApi(false)
    }

    private fun delRise() {
        itemBean?.run {
            presenter.delJfturntalbe(id)
        }
    }

    /**
     * Toggles the selected row. isOpen 0 enables it, and any other value, or a null itemBean,
     * takes the close path, which then does nothing if itemBean is null.
     */
    private fun OpenDisable() {
        if (itemBean != null && itemBean!!.isOpen == 0) {
            enableJfturntalbe()
        } else {
            closeJfturntalbe()
        }
    }

    private fun enableJfturntalbe() {
        itemBean?.run {
            presenter.enableJfturntalbe(id)
        }
    }

    /**
     * Reloads so the row's button text and colours reflect its new isOpen value.
     */
    override fun onEnableJfturntalbe() {
        requestApi(false)
    }

    private fun closeJfturntalbe() {
        itemBean?.run {
            presenter.closeJfturntalbe(id)
        }
    }

    /**
     * Reloads after disabling for the same reason as after enabling.
     */
    override fun onCloseJfturntalbe() {
        requestApi(false)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made in the add or edit screen show up on return.
        requestApi(true)
    }

    override fun initView() {
        // The activity is captured here because inside the anonymous adapter below, `this` refers
        // to the adapter.
        val context = this;
        findViewById<TextView>(R.id.topTitle).text = "大转盘活动"
        findViewById<RelativeLayout>(R.id.rl_calendar_white).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_complete).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_complete).text = "中奖纪录"
        findViewById<TextView>(R.id.tv_new_add).text = "新增方案"
        findViewById<RelativeLayout>(R.id.rl_top_all).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_invoice_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mListAdapter = object : BaseQuickAdapter<BigPanListBean, BaseViewHolder>(R.layout.item_big_pan_list_view) {
            // isOpen 0 gets the disabled styling with an enable button, and every other value gets
            // the enabled styling. turntableType 1 shows six prizes and any other value shows
            // eight. A start or end time that is null or shorter than 10 characters prints as
            // empty on its side of the range.
            override fun convert(helper: BaseViewHolder, item: BigPanListBean) {
                // 时间截到分钟，并把 "-" 换成 "."
                helper.setText(R.id.item_big_name, ITools.valueString(item.schemeName))
                        .setText(R.id.item_big_date, "${item.startTime?.takeIf { it.length >= 10 }?.take(16)?.replace("-", ".") ?: ""} 至 ${item.endTime?.takeIf { it.length >= 10 }?.take(16)?.replace("-", ".")
                                ?: ""}")
                        .setText(R.id.item_turntable_type, if (item.turntableType == 1) "转盘6奖" else "转盘8奖")
                        .setText(R.id.item_open_disable, if (item.isOpen == 0) "点击启用" else "点击禁用")
                        .setBackgroundRes(R.id.item_open_disable, if (item.isOpen == 0) R.drawable.rise_ebuy_bg else R.drawable.rise_qs_bg)
                        .setBackgroundRes(R.id.item_card_bg, if (item.isOpen == 0) R.drawable.rise_item_disable else R.drawable.rise_item_enable)
                        .setTextColor(R.id.item_big_name, context!!.resources.getColor(if (item.isOpen == 0) R.color.color_24 else R.color.color_16))
                        .setTextColor(R.id.item_big_date, context!!.resources.getColor(if (item.isOpen == 0) R.color.color_27 else R.color.color_26))
                        .setTextColor(R.id.item_turntable_type, context!!.resources.getColor(if (item.isOpen == 0) R.color.color_01 else R.color.color_02))
                        .setBackgroundRes(R.id.item_home_status, if (item.isOpen == 0) R.mipmap.dzp_ty else R.mipmap.dzp_qy)
                        .addOnClickListener(R.id.item_open_disable)
                        .addOnClickListener(R.id.item_bott_del)
                        .addOnClickListener(R.id.item_bott_edit)
            }
        }.apply {
            // Attaches the adapter to the RecyclerView so rows and their child click listeners are
            // bound.
            bindToRecyclerView(findViewById(R.id.rcv_invoice_list))
            // itemBean is set before the branch is chosen, so the dialog callback and OpenDisable
            // act on the tapped row.
            onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                itemBean = adapter.getItem(position) as BigPanListBean?
                when (view.id) {
                    R.id.item_bott_del -> {
                        // delRise runs only if the user confirms, and it deletes whichever row is
                        // in itemBean at that moment.
                        ConfirmDialog.showWithCallback(this@BigPanListActivity, CommonBean("提示", "确定删除此大转盘抽奖活动？", "确定", "取消")) { delRise() }
                    }

                    R.id.item_bott_edit -> {
                        mListAdapter.getItem(position)?.run {
                            // 启用中的方案需先禁用才能编辑
                            if (isOpen == 1) {
                                SureDialog.show(this@BigPanListActivity,
                                    CommonBean("温馨提示", "请点击禁用后再进行编辑", "确定", ""))
                            } else {
                                // Only a disabled row reaches this call, which opens the editor
                                // with the scheme id.
                                AddRewardActivity.openForEdit(this@BigPanListActivity, id)
                            }
                        }
                    }

                    else -> {
                        // item_open_disable is the only other registered child view, so this
                        // branch handles the enable and disable button.
                        OpenDisable()
                    }
                }
            }
        }
        // The add button opens the editor in add mode, and the top-right button opens the
        // win-record screen.
        clicks(
            IBind(findViewById<TextView>(R.id.tv_new_add)) { AddRewardActivity.openForAdd(this) },
            IBind(findViewById<TextView>(R.id.tv_complete)) { startActivity(BigPanWinRecordActivity::class.java) })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_big_pan_list
    }

    /**
     * Assigned in initView, so onSelectBigPanList must not be called before initView has run.
     */
    private lateinit var mListAdapter: BaseQuickAdapter<BigPanListBean, BaseViewHolder>

    override fun refresh() {
        // After the base refresh runs, reloads the list with the refresh flag, the same as on
        // resume.
        super.refresh()
        requestApi(true)
    }

    /**
     * Always queries by the logged-in user's jfMallId, and isRefresh is passed through unchanged.
     */
    fun requestApi(isRefresh: Boolean) {
        presenter.selectBigPanList(EbuyApp.user.jfMallId, isRefresh)
    }
}
