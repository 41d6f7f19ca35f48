/*
 * Shows a paged, pull-to-refresh list of reserve-fund records with a bottom-sheet filter. A filter
 * choice, a refresh, a resume and a load-more each call presenter.selectJfReserveList with a page
 * number and the filter code in params. selectJfReserveListSucess then replaces or appends the
 * adapter data depending on mPage. mPage holds the page of the latest request while mLoadedPage
 * holds the last page that arrived, so load-more asks for the page after the last success. Tapping
 * a row opens ReservefundListDetailAllActivity with that record's logId.
 */
package com.android.liqiang.ebuy.activity.integral.member.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ShopUtils
import app.dialog.BottomListDialog
import app.loadsir.EmptyCallback
import app.loadsir.ErrorCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.android.framework.R as FrameworkR
import com.android.framework.http.IData
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.coupon.inter.OnItemClickListener
import com.android.liqiang.ebuy.activity.integral.member.bean.ReservefundBean
import com.android.liqiang.ebuy.activity.integral.member.contract.ReservefundListContract
import com.android.liqiang.ebuy.activity.integral.member.model.ReservefundListModel
import com.android.liqiang.ebuy.activity.integral.member.presenter.ReservefundListPresenter
import com.android.liqiang.ebuy.activity.integral.utis.EmptyCallbck
import com.android.liqiang.ebuy.activity.integral.utis.EmptyConvertor
import com.android.liqiang.ebuy.activity.mall.wallet.view.WalletDetailActivity
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_reservefund_list.*

class ReservefundListActivity :
    BaseMallPresenterActivity<ReservefundListPresenter, ReservefundListModel>(),
    ReservefundListContract.View, OnRefreshListener, OnLoadMoreListener {

    // Bound to rv_recyclerview in initView; since it is lateinit, initView must run before any
    // success callback reaches it.
    private lateinit var mAdapter: BaseQuickAdapter<ReservefundBean, BaseViewHolder>
    // Filter code sent with every request: 0 for the first dialog label and 1 to 4 for the other
    // handled labels. It persists across refreshes and load-more until another label is picked.
    var params = 0
    // Page of the most recent request; the success callback reads it, so 1 means replace the list
    // and any higher value means append.
    var mPage = 1
    // Last page whose data was applied. Example: after pages 1 and 2 load it is 2, so load-more
    // asks for 3; if that request never succeeds it stays 2 and the next load-more asks for 3
    // again.
    private var mLoadedPage = 1

    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, ReservefundListActivity::class.java))
        }
    }

    // Wraps rl_refreshlayout in a LoadSir service. Content shows by default, EmptyConvertor
    // selects the EmptyCallbck state (icon plus message), and a reload tap calls onRetry.
    override fun getLoadSir(): LoadService<Boolean> {
        val loadService = LoadSir.Builder()
            .addCallback(
                EmptyCallbck(
                    R.drawable.ic_shoucangwuneirong,
                    "还没有储备金的明细记录"
                )
            )
            .addCallback(EmptyCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(SuccessCallback::class.java)
            .build()
            .register(
                rl_refreshlayout,
                Callback.OnReloadListener { onRetry() },
                EmptyConvertor(EmptyCallbck::class.java)
            )
        return loadService as LoadService<Boolean>
    }

    override fun getRefreshLayout(): RefreshLayout = rl_refreshlayout

    override fun getLayoutId(): Int = R.layout.activity_reservefund_list


    override fun initView() {

        topTitle.text = "储备金明细"

        rl_calendar_white.visibility = View.VISIBLE
        iv_top_right_icon.setImageResource(R.drawable.ic_xiala_black)

        // Each tap builds a new dialog. A handled label sets params, reloads from page 1 and
        // closes the dialog, while an unhandled label only closes it.
        rl_calendar_white.setOnClickListener {
            val arr = arrayOf("全部", "开店", "充值", "兑换", "退还", "取消")
            BottomListDialog(this, arr, object : OnItemClickListener {
                override fun itemClick(dialog: BottomListDialog, position: Int, text: String) {
                    // A position equal to arr.size matches no branch, so nothing runs and this
                    // code leaves the dialog open.
                    if (position != arr.size)
                        when (text) {
                            "充值" -> {
                                params = 1
                                refresh()
                                dialog.dismiss()
                            }
                            "退还" -> {
                                params = 2
                                refresh()
                                dialog.dismiss()
                            }
                            "兑换" -> {
                                params = 3
                                refresh()
                                dialog.dismiss()
                            }
                            "开店" -> {
                                params = 4
                                refresh()
                                dialog.dismiss()
                            }
                            "全部" -> {
                                params = 0
                                refresh()
                                dialog.dismiss()
                            }
                            else -> dialog.dismiss()
                        }
                }
            }).show()

        }

        mAdapter =
            object : BaseQuickAdapter<ReservefundBean, BaseViewHolder>(R.layout.item_reservefund_list) {
                override fun convert(helper: BaseViewHolder, bean: ReservefundBean) {
                    helper.setText(FrameworkR.id.tv_title, bean.jfType)
                        .setText(R.id.tv_time, bean.createTime)
                        .setText(R.id.tv_money, ShopUtils.instance.formatPrice(bean.resultMoney))
                    // An isAdd of 1 marks an increase, shown with a + prefix and the green color.
                    // Any other value, 0 included, gets a - prefix followed by operateMoney's text
                    // and the other color.
                    if (bean.isAdd == 1) {
                        helper.setText(
                            R.id.tv_reservefund,
                            "+" + bean.operateMoney.toString()
                        )
                        helper.setTextColor(
                            R.id.tv_reservefund,
                            ContextCompat.getColor(this@ReservefundListActivity, R.color.text_color_1E911E)
                        )
                    } else {
                        helper.setText(
                            R.id.tv_reservefund,
                            "-" + bean.operateMoney.toString()
                        )
                        helper.setTextColor(
                            R.id.tv_reservefund,
                            ContextCompat.getColor(this@ReservefundListActivity, R.color.color_fallow)
                        )
                    }
                    // The listener is set again on every bind, so a recycled row opens the detail
                    // for the bean it currently shows. The "ID" key is the one
                    // ReservefundListDetailAllActivity reads.
                    helper.itemView.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putString("ID", bean.logId)
                        startActivity(ReservefundListDetailAllActivity::class.java, bundle)
                    }
                }
            }
        rv_recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_recyclerview.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // bindToRecyclerView also sets this adapter on the list.
        mAdapter.bindToRecyclerView(rv_recyclerview)
        rl_refreshlayout.setOnRefreshListener(this)
        rl_refreshlayout.setOnLoadMoreListener(this)
    }

    // Uses mLoadedPage + 1 rather than mPage + 1, so a request that never succeeded does not cause
    // a page to be skipped.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPage = mLoadedPage + 1
        presenter.selectJfReserveList(
            mPage,
            params,
            false
        )
    }

    // Pull-to-refresh reloads page 1 with the current filter, and the success callback then
    // replaces the whole list.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        presenter.selectJfReserveList(
            mPage,
            params,
            false
        )
    }

    // Reloads each time the screen comes back to the foreground, for example on return from the
    // detail screen, so the list restarts at page 1.
    override fun onResume() {
        super.onResume()
        refresh()
    }

    // Shared reload path for resume and filter changes. mPage must be reset before the request so
    // that the result replaces the list instead of being appended.
    override fun refresh() {
        super.refresh()
        mPage = 1
        presenter.selectJfReserveList(mPage, params, false)
    }

    override fun selectJfReserveListSucess(data: IData<MutableList<ReservefundBean>>) {
        // mPage, not the response, decides between replace and append. addData uses !!, so a null
        // list on a later page throws, while setNewData takes the nullable list as it is.
        if (mPage == 1)
            this.mAdapter.setNewData(data.data)
        else
            this.mAdapter.addData(data.data!!)
        // Recorded only after a success, which keeps load-more tied to data that is actually
        // shown.
        mLoadedPage = mPage
    }
}
