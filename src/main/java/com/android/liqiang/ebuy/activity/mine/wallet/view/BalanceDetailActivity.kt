/*
 * Shows the user's balance log as a paged list. initView builds the adapter and asks the presenter
 * for page 1, and the presenter answers through onUserMemberFindTMemberBalanceLogListByMe. Refresh
 * resets pageNo to 1 and load-more raises it before each request. The callback reads that same
 * pageNo to decide whether to replace the list or append to it, so the counter must be updated
 * before the request is made.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.view

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.framework.http.IData
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.wallet.contract.IBalanceDetailContract
import com.android.liqiang.ebuy.activity.mine.wallet.model.BalanceDetailModel
import com.android.liqiang.ebuy.activity.mine.wallet.presenter.BalanceDetailPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.BalanceDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.mine_wallet_activity_balance_detail.*

/**
 * 余额明细
 */
class BalanceDetailActivity : BasePresenterActivity<BalanceDetailPresenter, BalanceDetailModel>(), IBalanceDetailContract.View, com.scwang.smartrefresh.layout.listener.OnRefreshListener, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {

    lateinit var mAdapter: BaseQuickAdapter<BalanceDetailBean, BaseViewHolder>

    // One-based page index that is sent with each request and read again when the reply arrives.
    var pageNo = 1

    override fun getLayoutId(): Int {
        return R.layout.mine_wallet_activity_balance_detail
    }

    private fun request(isRefresh: Boolean) {
        presenter.userMemberFindTMemberBalanceLogListByMe(pageNo,isRefresh)
    }

    override fun initView() {
        topTitle.text = "余额明细"
        rv_recyclerview.layoutManager = LinearLayoutManager(this, android.widget.LinearLayout.VERTICAL, false)
        mAdapter = object : BaseQuickAdapter<BalanceDetailBean, BaseViewHolder>(R.layout.mine_wallet_item_balance_detail) {
            override fun convert(helper: BaseViewHolder, item: BalanceDetailBean) {
                helper.setText(R.id.tv_txt, item.remarks)
                helper.setText(R.id.tv_date, item.createTime)
                // An isAdd of 0 gets a "+" prefix and any other value gets "-". For example,
                // operatePoint 5 with isAdd 1 shows "-5".
                helper.setText(R.id.tv_price, if (item.isAdd == 0) {
                    "+" + item.operatePoint
                } else {
                    "-" + item.operatePoint
                })
            }
        }
        mAdapter.bindToRecyclerView(rv_recyclerview)
        request(isRefresh = true)
    }

    override fun onRetry() {
        super.onRetry()
        request(isRefresh = true)
    }

    override fun onUserMemberFindTMemberBalanceLogListByMe(data: IData<List<BalanceDetailBean>>) {
        // Page 1 replaces all rows, so a refresh discards old entries. Later pages are appended,
        // and null data on a later page adds nothing.
        if (pageNo == 1){
            mAdapter.setNewData(data.data)
        }else{
            data.data?.let { mAdapter.addData(it) }
        }
    }

    override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        // Raised before the request so the next page is fetched; after page 1 this asks for page
        // 2.
        pageNo ++
        request(isRefresh = false)
    }

    override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        pageNo = 1
        request(isRefresh = false)
    }
}
