/*
 * Shows a paged list of the user's cash-withdrawal applications together with their applied total.
 * Opening the screen, pull-to-refresh, load-more and LoadSir's retry all go through the
 * presenter's selectUserCashApplyList, whose answer returns in requestSuccess. There, requestPage
 * is copied into pageNum, which decides whether the adapter's rows are replaced or extended. Rows
 * with status 2 show a warning that opens a dialog with the approval description.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.view

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dialog.SureDialog
import app.loadsir.BooleanCallbackConvertor
import app.chat.ui.ShopUtils

import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.wallet.contract.IPutForwardRecodContract
import com.android.liqiang.ebuy.activity.mine.wallet.model.PutForwardRecodModel
import com.android.liqiang.ebuy.activity.mine.wallet.presenter.PutForwardRecodPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.UserCashListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_put_forward_recod.*

/**
 * describe：提现记录
 */

class PutForwardRecodActivity : BasePresenterActivity<PutForwardRecodPresenter, PutForwardRecodModel>(),
        IPutForwardRecodContract.View, OnRefreshListener, OnLoadMoreListener {


    // Page number of the last answered request; page 1 replaces the list in requestSuccess, any
    // higher page is appended to it.
    private var pageNum = 1

    // Page number of the request in flight; it becomes pageNum once requestSuccess is called.
    private var requestPage = 1

    override fun getLayoutId(): Int {
        return R.layout.act_put_forward_recod
    }

    // Lets LoadSir swap refreshLayout for its state views; a tap on the reload view calls onRetry.
    override fun getLoadSir(): LoadService<Boolean> {
        // 注册要替换的View
        return LoadSir.getDefault().register(refreshLayout, Callback.OnReloadListener {
            onRetry()
        }, BooleanCallbackConvertor()) as LoadService<Boolean>
    }

    override fun getRefreshLayout(): RefreshLayout {
        return refreshLayout;
    }

    override fun initView() {

        topTitle.text = "提现记录"

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        rcv_put_forward_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter is created here, before any request starts, because requestSuccess writes
        // straight into it.
        commonAdapter = object : BaseQuickAdapter<UserCashListBean.ListBean, BaseViewHolder>(R.layout.item_put_forward) {
            override fun convert(helper: BaseViewHolder, bean: UserCashListBean.ListBean) {

                val status = helper.getView<TextView>(R.id.tv_status)

                // Status 0, 1 and 2 each get their own label and colour; any other value sets
                // neither here.
                if (bean.status == 0) {
                    status.setTextColor(resources.getColor(R.color.blue))
                    status.text = "申请中"
                } else if (bean.status == 1) {
                    status.setTextColor(resources.getColor(R.color.red))
                    status.text = "已打款"
                } else if (bean.status == 2) {
                    status.setTextColor(resources.getColor(R.color.yellow))
                    status.text = "未打款"
                }

                // The warning shows only for status 2. Its click is registered as a child click,
                // so onItemChildClickListener below receives it with the row position.
                helper.setVisible(R.id.tv_warning, bean.status == 2)
                        .setText(R.id.tv_money, ShopUtils.instance.formatPrice(bean.applyMoney))
                        .setText(R.id.tv_application_time, "申请时间：" + ITools.valueString(bean.createTime))
                        .addOnClickListener(R.id.tv_warning)
            }
        }
        commonAdapter.bindToRecyclerView(rcv_put_forward_list)

        // Item clicks are left unhandled; only the warning view reacts.
        commonAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // The cast holds because this adapter only ever holds ListBean rows.
                val bean = adapter.getItem(position) as UserCashListBean.ListBean


                // Shows the row's approvalDesc as the failure reason, passed through
                // ITools.valueString.
                SureDialog.show(this@PutForwardRecodActivity, CommonBean("失败原因",
                        ITools.valueString(bean.approvalDesc),
                        "确定", ""));


            }
        }


        // Runs after the adapter is bound, so the first answer has a list to fill.
        refresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The next page is recorded before the request so that requestSuccess sees a page above 1
        // and appends instead of replacing.
        requestPage = pageNum + 1
        presenter.selectUserCashApplyList(requestPage, false)

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        // Both counters go back to 1 so requestSuccess replaces the rows instead of appending
        // them.
        pageNum = 1
        requestPage = 1
        presenter.selectUserCashApplyList(pageNum, false)
    }

    override fun refresh() {
        super.refresh()

        // Repeats the page of the last request and passes true, while the pull gestures pass
        // false; from initView this loads page 1.
        presenter.selectUserCashApplyList(requestPage, true)
    }


    override fun requestSuccess(data: IData<UserCashListBean>) {
        // A page is only taken as current once it has been answered. For example, load-more from
        // page 2 sends 3, and pageNum becomes 3 here.
        pageNum = requestPage
        tv_put_forward_money.text = ShopUtils.instance.formatPrice(data.data?.applyMoneySum?:null)


        if (pageNum == 1) {
            // A null list from the server is passed on as it is to setNewData.
            commonAdapter.setNewData(data.data?.list)

        } else {
            // On later pages a null list appends nothing, but pageNum has already advanced.
            data.data?.list?.apply {
                commonAdapter.addData(this)
            }


        }
    }

    // Assigned in initView. Any access before that throws UninitializedPropertyAccessException.
    private lateinit var commonAdapter: BaseQuickAdapter<UserCashListBean.ListBean, BaseViewHolder>


}
