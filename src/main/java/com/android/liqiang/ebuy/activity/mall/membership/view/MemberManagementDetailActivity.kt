/*
 * Shows one member's point history as a paged list and lets the user open the add or edit score
 * screen or clear the member's points. Reloads start from onResume, refresh, pull-to-refresh,
 * load-more or a finished clear; each sets pageNum and calls presenter.selectJfPointList. The
 * result comes back through jfPointListSuccess, which fills mData, records loadedPageNum and then
 * offers a one-time highlight guide. mRemainPoint starts from the intent, is updated by Otto
 * events tagged ON_CHANGE_MEMBERSCORE, is zeroed after a clear, and is passed in the extras to
 * AddScoreActivity.
 */
package com.android.liqiang.ebuy.activity.mall.membership.view

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dialog.ConfirmDialog
import app.chat.ui.DashedRoundRectDecorator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import com.android.framework.http.IData
import com.android.framework.util.IEvent
import com.android.framework.util.ISp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.membership.contract.MemberManagementDetailContract
import com.android.liqiang.ebuy.activity.mall.membership.model.MemberManagementDetailModel
import com.android.liqiang.ebuy.activity.mall.membership.presenter.MemberManagementDetailPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.MemberBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MemberManagementDetailActivity : BasePresenterActivity<MemberManagementDetailPresenter, MemberManagementDetailModel>()
        , MemberManagementDetailContract.View, com.scwang.smartrefresh.layout.listener.OnRefreshListener, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {

    /**
     * Member id taken from the "id" extra in initView; any fetch before that assignment throws
     * because the property is lateinit.
     */
    lateinit var id: String
    var mRemainPoint: Double = 0.0
    /**
     * Keys for the extras read in initView; remainPoint is also the key written back when opening
     * AddScoreActivity.
     */
    companion object {
        const val createTime = "createTime"
        const val phone = "phone"
        const val remainPoint = "remainPoint"
    }
    lateinit var adapter: BaseQuickAdapter<MemberBean, BaseViewHolder>
    var mData = java.util.ArrayList<MemberBean>()
    var mHasShowHint = false
    /**
     * pageNum is the page being requested; loadedPageNum is the last page that arrived, so after
     * pages 1 and 2 load, load-more asks for 3, and a failed request leaves loadedPageNum as it
     * was.
     */
    private var pageNum = 1
    private var loadedPageNum = 1
    /**
     * Assigned only in showGuide; clickKnown reads it, so it must run after showGuide.
     */
    private lateinit var mHightLight: zhy.com.highlight.HighLight

    /**
     * Sends whatever pageNum holds, so every caller sets pageNum first.
     */
    private fun fetchData(isRefresh:Boolean){
        presenter.selectJfPointList(id,pageNum,isRefresh)
    }

    private fun showGuide() {
        if(mHasShowHint)
            return
        val highLight = zhy.com.highlight.HighLight(this)
        // The overlay stays and swallows touches until clickKnown removes it.
        highLight.autoRemove(false)
        highLight.intercept(true)
        highLight.addHighLight(
                R.id.member_detail_guide_anchor
                , R.layout.dialog_guidelayout
                ,zhy.com.highlight.position.OnBottomPosCallback()
                ,DashedRoundRectDecorator(
                    resources.getDimension(R.dimen.sw_24),
                    -1f*resources.getDimension(R.dimen.dp_10), 0.0f,
                    resources.getDimension(com.android.framework.R.dimen.dp_10),
                    resources.getDimension(com.android.framework.R.dimen.dp_10)))
        // Runs on removal and records the flag both in memory and in ISp, so initView on later
        // visits skips the guide.
        highLight.setOnRemoveCallback(zhy.com.highlight.interfaces.HighLightInterface.OnRemoveCallback {
                mHasShowHint = true
                ISp.setHasShowMemberDetail(true)
            })
        mHightLight = highLight
        mHightLight.show()
    }

    /**
     * Steps to the next highlight if one is queued, otherwise removes the overlay, which fires the
     * remove callback.
     */
    fun clickKnown(view: View){
        if(mHightLight.isShowing){
            if(mHightLight.isNext){
                mHightLight.next()
                return
            }
        }
        mHightLight.remove()
    }

    override fun getRefreshLayout(): com.scwang.smartrefresh.layout.api.RefreshLayout {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    @com.squareup.otto.Subscribe
    fun onEvent(event: IEvent) {
        when(event.mTag) {
            "ON_CHANGE_MEMBERSCORE"->{
                // The event payload must be a Double for this cast to succeed.
                mRemainPoint =  event.mObj as Double
            }
        }
    }


    override fun getLayoutId() = R.layout.activity_detail_member

    override fun onResume() {
        super.onResume()
        // Every return to the screen, for example from AddScoreActivity, reloads from page 1.
        pageNum = 1
        presenter.selectJfPointList(id,pageNum,true)
    }

    override fun initView() {
        findViewById<TextView>(R.id.topTitle).text="会员管理"
        val intent = intent
        // The same bundle is changed by the score buttons, so AddScoreActivity gets the original
        // extras plus the current remainPoint and a mode.
        val extras = intent.extras!!
        id=intent.getStringExtra("id")
        mRemainPoint=intent.getDoubleExtra(remainPoint,0.0)
        findViewById<TextView>(R.id.tv_user_phone).text=intent.getStringExtra(phone)
        findViewById<TextView>(R.id.tv_create_time).text=intent.getStringExtra(createTime)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.rcv_mem_list).layoutManager = LinearLayoutManager(this,
            RecyclerView.VERTICAL, false)
        // The adapter wraps mData itself, so changing mData and calling notifyDataSetChanged
        // redraws the list.
        adapter = object : BaseQuickAdapter<MemberBean,BaseViewHolder>(R.layout.item_member_manage_detail, mData){
            override fun convert(helper: BaseViewHolder?, item: MemberBean?) {
               helper?.setText(R.id.tv_order_number,"订单编号："+item?.targetId)
                    ?.setText(R.id.tv_order_time,"交易日期："+item?.createTime)
                // isAdd equal to 1 gets a plus sign, any other value a minus; operatePoint 50 with
                // isAdd 1 shows "+50".
                if(item?.isAdd==1){
                    helper?.setText(R.id.tv_charge,""+"+"+item.operatePoint)
                }else{
                    helper?.setText(R.id.tv_charge,""+'-'+item?.operatePoint)
                }

            }
        }
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rcv_mem_list))
        findViewById<TextView>(R.id.tv_addscore) clicks {
            extras.putDouble(remainPoint,mRemainPoint)
            extras.putInt("mode",AddScoreActivity.MODE_ADD)
            AddScoreActivity.open(this,extras)
        }
        findViewById<TextView>(R.id.tv_reducescore) clicks {
            extras.putDouble(remainPoint,mRemainPoint)
            extras.putInt("mode",AddScoreActivity.MODE_EDIT)
            AddScoreActivity.open(this,extras)
        }
        findViewById<TextView>(R.id.tv_clearscore) clicks {
            ConfirmDialog.showWithCallback(this, CommonBean("提示","是否将该用户的当前积分清零？","确定","取消")){
               // The result returns through jfuserAddJfUserPoint below.
               presenter.jfuserAddJfUserPoint(id, 2, 0,
                    findViewById<TextView>(R.id.tv_user_phone).text.toString())
            }
        }
        mHasShowHint = ISp.hasShowMemberDetail()
    }

    override fun jfPointListSuccess(data: IData<MutableList<MemberBean>>) {
        // Page 1 replaces the list; later pages append to it.
        when(pageNum){
            1->{
                mData.clear()
            }
        }
        mData.addAll(data.data!!)
        adapter.notifyDataSetChanged()
        loadedPageNum = pageNum
        showGuide()
    }

    override fun jfuserAddJfUserPoint() {
        // Sets the local balance to zero, then reloads page 1.
        mRemainPoint=0.0
        pageNum=1
        fetchData(true)
    }

    override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
            pageNum=1
            fetchData(false)
    }

    override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
            pageNum = loadedPageNum + 1
            fetchData(false)
    }

    override fun refresh() {
        fetchData(true)
    }




}
