/*
 * Lists the mall's reserve-fund log in a pull-to-refresh, load-more list, fetching pages through
 * the presenter and rendering each entry with a quick adapter. Resuming the screen, pulling down
 * and refresh() all reset paging to page 1 and request it. Load more requests the page after
 * mPage. The presenter answers through onJfmallSelectReserveLogList, where mLoadingPage decides
 * whether the data replaces or extends the list. initView must run before any response arrives,
 * because it creates mAdapter.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.view

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.wallet.contract.IWalletDetailContract
import com.android.liqiang.ebuy.activity.mall.wallet.model.WalletDetailModel
import com.android.liqiang.ebuy.activity.mall.wallet.presenter.WalletDetailPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.MallMoneyDetailData

import app.chat.ui.ShopUtils
import kotlinx.android.synthetic.main.activity_wallet_detail.*

class WalletDetailActivity : BasePresenterActivity<WalletDetailPresenter, WalletDetailModel>(),IWalletDetailContract.View
, OnRefreshListener, OnLoadMoreListener {


    lateinit var mAdapter: BaseQuickAdapter<MallMoneyDetailData, BaseViewHolder>

    // Last page whose data reached the list. A load-more request that never answers leaves it
    // unchanged, so the next load more asks for the same page again.
    var mPage = 1

    // Page of the request in flight. mPage takes this value only when its data arrives.
    private var mLoadingPage = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_detail
    }

    override fun getRefreshLayout(): RefreshLayout? {
        return rl_refreshlayout
    }

    override fun initView() {
        topTitle.text = "储备金明细"
        mAdapter = object : BaseQuickAdapter<MallMoneyDetailData, BaseViewHolder>(R.layout.item_layout_detail) {
            override fun convert(helper: BaseViewHolder, item: MallMoneyDetailData) {
                // The chained setters fill one row. The money line gets "+" only when isAdd equals
                // 1, and "-" for any other value, 0 included.
                helper.setText(R.id.tv_id, "ID: ${item.targetId}")
                        .setText(R.id.tv_created_datetime, item.createTime)
                        .setText(R.id.tv_realName, EbuyApp.user.nick)
                        .setText(R.id.tv_operate_type, item.operateType)
                        .setText(R.id.tv_operate_money, "${if (item.isAdd == 1) "+" else "-"}${ShopUtils.formatPriceForUser(item.operateMoney)}")
                        .setText(R.id.tv_original_money, "上次余额：${ShopUtils.formatPriceForUser(item.originalMoney)}")
                        .setText(R.id.tv_remark, ITools.valueString(item.remarks))
            }
        }
        rv_recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter.bindToRecyclerView(rv_recyclerview)
        rl_refreshlayout.setOnRefreshListener(this)
        rl_refreshlayout.setOnLoadMoreListener(this)
    }

    // Example: with mPage at 2, load more sets mLoadingPage to 3, and this call then sets mPage to
    // 3 and appends. After a refresh both are 1, so the data replaces the list.
    override fun onJfmallSelectReserveLogList(data: List<MallMoneyDetailData>) {
        mPage = mLoadingPage
        if (mPage == 1) mAdapter.setNewData(data)
        else mAdapter.addData(data)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The next page is requested, and mPage advances only when its response is appended.
        mLoadingPage = mPage + 1
        presenter.jfmallSelectReserveLogList(EbuyApp.user.jfMallId.toString(), mLoadingPage, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        // Resetting mLoadingPage as well makes the response count as page 1, so it replaces the
        // list instead of appending.
        mLoadingPage = 1
        presenter.jfmallSelectReserveLogList(EbuyApp.user.jfMallId.toString(), mPage, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after creation, so coming back to this
        // screen reloads page 1.
        refresh()
    }

    override fun refresh() {
        super.refresh()
        mPage = 1
        mLoadingPage = 1
        // Unlike onRefresh and onLoadMore, this path passes isRefresh = true, and it runs after
        // the base class's own refresh.
        presenter.jfmallSelectReserveLogList(EbuyApp.user.jfMallId.toString(), mPage, isRefresh = true)
    }


    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, WalletDetailActivity::class.java))
        }
    }

}
