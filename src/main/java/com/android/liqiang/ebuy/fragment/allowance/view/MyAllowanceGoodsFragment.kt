/*
 * Shows goods-order allowance records as a paged list with pull-to-refresh and load-more. initView
 * wires up the refresh layout and the row adapter. refresh, onRefresh and onLoadMore request a
 * page through the presenter, and userProfitSuccess replaces or appends rows. pageNum tracks the
 * page requested and loadedPageNum the last one received.
 */
package com.android.liqiang.ebuy.fragment.allowance.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ShopUtils
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BasePresenterFragment
import com.android.liqiang.ebuy.data.bean.AllowanceGoodsBean
import com.android.liqiang.ebuy.fragment.allowance.contract.IMyAllowanceGoodsContract
import com.android.liqiang.ebuy.fragment.allowance.model.MyAllowanceGoodsModel
import com.android.liqiang.ebuy.fragment.allowance.presenter.MyAllowanceGoodsPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 我的津贴->商品
 */

class MyAllowanceGoodsFragment : BasePresenterFragment<MyAllowanceGoodsPresenter, MyAllowanceGoodsModel>(),IMyAllowanceGoodsContract.View,com.scwang.smartrefresh.layout.listener.OnRefreshListener,OnLoadMoreListener {
    /**
     * Assigned in initView; because it is lateinit, a result delivered before initView would
     * throw.
     */
    lateinit var commonAdapter: BaseQuickAdapter<AllowanceGoodsBean,com.chad.library.adapter.base.BaseViewHolder>
    var pageNum = 1
    private var loadedPageNum = 1
    companion object {
        fun create(): MyAllowanceGoodsFragment = MyAllowanceGoodsFragment()
    }
    override fun getRefreshLayout(): RefreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.srl_allowance_one)

    override fun initView() {
        // Both listener setters are named "a"; the casts pick the overload
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_allowance_one).setOnRefreshListener(this as com.scwang.smartrefresh.layout.listener.OnRefreshListener)
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_allowance_one).setOnLoadMoreListener(this as OnLoadMoreListener)
        view!!.findViewById<RecyclerView>(R.id.rv_allowance_one).also {
            it.layoutManager = LinearLayoutManager(activity )
            // Each row fills R.layout.allowance_item from one AllowanceGoodsBean: image, order
            // number, amount in yuan, buyer, operatePoint, purchase time and a fixed settled
            // state.
            commonAdapter = object : BaseQuickAdapter<AllowanceGoodsBean, com.chad.library.adapter.base.BaseViewHolder>(R.layout.allowance_item){
                override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder, bean: AllowanceGoodsBean) {
                    AppUtils.loadWithAppOptions(AppUtils.loadImage(
                        helper.getView(R.id.tv_image),ITools.valueString(bean.imgurl)
                    ), R.drawable.ic_thumb_icon,false, helper.getView(R.id.tv_image))

                    // Both money fields go through formatPrice; payTime!! throws for a record
                    // without a pay time.
                    helper.setText(R.id.tv_order_num, ITools.valueString(bean.orderNo))
                        .setText(R.id.tv_allowance_price,AppUtils.newBuilderOf("金额:").append(ITools.valueString( ShopUtils.instance.formatPrice(bean.orderPayAmount)+"元")).toString())
                        .setText(R.id.iv_allowance_name,AppUtils.newBuilderOf("购买人:").append(ITools.valueString(bean.targetUserNickname)).toString())
                        .setText(R.id.tv_allowance_allowance, ITools.valueString(  ShopUtils.instance.formatPrice(
                            bean.operatePoint)))
                        .setText(R.id.tv_allowance_time, ShopUtils.instance.concat("购买时间：",ShopUtils.instance.formatDate(bean.payTime!!,false)))
                        .setText(R.id.tv_allowance_state, ITools.valueString("已结算"))
                }
            }
            commonAdapter.bindToRecyclerView(view!!.findViewById(R.id.rv_allowance_one))
        }
    }

    /**
     * Built from loadedPageNum rather than pageNum, so a failed load-more is retried: with pages 1
     * and 2 loaded it asks for 3 again.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNum = loadedPageNum + 1
        presenter.userProfit(pageNum,false)
    }

    /**
     * Restarts at page 1 with isShowLoading false, so the result replaces the whole list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum=1
        presenter.userProfit(pageNum,false)
    }

    /**
     * Re-requests the current pageNum with isShowLoading true; if that is 3, the rows arrive
     * through addData and are appended, not replaced.
     */
    override fun refresh() {
        presenter.userProfit(pageNum,true)
    }

    /**
     * Replace or append is chosen from pageNum when the data arrives, so it assumes pageNum still
     * names the page this data belongs to.
     */
    override fun userProfitSuccess(data: IData<List<AllowanceGoodsBean>>) {
        if(pageNum==1){
            commonAdapter.setNewData(data.data)
        }else{
            // A null page adds nothing, yet loadedPageNum still advances, so the next load-more
            // skips past it.
            data.data?.let { commonAdapter.addData(it) }
        }
        loadedPageNum = pageNum
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_allowance
}
