/*
 * Shows a searchable, paged list of prize records for the current user's mall and lets the user
 * redeem a record after confirming. Requests go through the presenter's selectWinRecordList and
 * awardJfturntalbePrize, and results come back through onSelectWinRecordList and
 * onAwardJfturntalbePrize. Searching, clearing, pull-to-refresh and a successful redemption all
 * reset pageNum to 1 before requesting, so the list is replaced. Load-more asks for the page after
 * the last one that actually arrived, and the new rows are appended.
 */
package com.android.liqiang.ebuy.fragment.mall.custom.view

import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.ui.CallbackObserver
import app.dialog.ConfirmDialog
import app.loadsir.BooleanCallbackConvertor
import com.android.framework.external.IBind
import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.base.BasePresenterFragment
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.PrizeListBean
import com.android.liqiang.ebuy.fragment.mall.custom.contract.IBigPanNoAwardContract
import com.android.liqiang.ebuy.fragment.mall.custom.model.BigPanNoAwardModel
import com.android.liqiang.ebuy.fragment.mall.custom.presenter.BigPanNoAwardPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding3.widget.textChanges
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_bigpan_noaward.*

class BigPanNoAwardFragment : BasePresenterFragment<BigPanNoAwardPresenter, BigPanNoAwardModel>(), IBigPanNoAwardContract.View, OnRefreshListener, OnLoadMoreListener {

    // Created in initView, so touching it before initView has run throws, as with any lateinit.
    lateinit var commonAdapter: BaseQuickAdapter<PrizeListBean, BaseViewHolder>

    override fun getLayoutId(): Int {
        return R.layout.fragment_bigpan_noaward
    }

    override fun getLoadSir(): LoadService<Boolean> {
        // Wraps the refresh layout in a LoadSir status view; the reload action calls onRetry.
        return LoadSir.getDefault().register(rl_refreshlayout, Callback.OnReloadListener {
            onRetry()
        }, BooleanCallbackConvertor()) as LoadService<Boolean>

    }

    override fun getRefreshLayout(): RefreshLayout? {
        return rl_refreshlayout
    }

    // The row last tapped; the confirm callback redeems whichever row this holds when it runs.
    private var itemBean: PrizeListBean? = null
    // The committed search term. It changes only on an explicit search or clear, not on every
    // keystroke, so paging keeps using the last submitted query.
    private var etContent = ""
    private var pageNum = 1
    // Last page whose data actually arrived. If loading page 3 fails, this stays 2, so the next
    // load-more asks for page 3 again instead of 4.
    private var loadedPageNum = 1
    override fun initView() {
        etSearch.hint = "请输入手机号查询..."
        etSearch.setHintTextColor(resources.getColor(R.color.color_CCCCCC))
        // Input is limited to 11 numeric characters.
        etSearch.filters = arrayOf(InputFilter.LengthFilter(11))
        etSearch.inputType = InputType.TYPE_CLASS_NUMBER
        rl_refreshlayout.setOnRefreshListener(this)
        rl_refreshlayout.setOnLoadMoreListener(this)
        rv_recyclerview.layoutManager = LinearLayoutManager(requireContext())
        commonAdapter = object : BaseQuickAdapter<PrizeListBean, BaseViewHolder>(R.layout.item_bigpan_prize_record) {
            override fun convert(helper: BaseViewHolder, item: PrizeListBean) {
                // Win time is shown as "yyyy.MM.dd HH:mm"
                helper.setText(R.id.tvMsg, ITools.valueString(item.prizeName))
                        .setText(R.id.tvPhone, "用户:" + ITools.valueString(item.userPhone))
                        .setText(R.id.tvDate, "中奖时间:" + (item.prizeTime?.takeIf {
                            // A prizeTime of at least 16 characters keeps its first 16, with each
                            // '-' turned into '.'. A null or shorter value shows only the label.
                            !TextUtils.isEmpty(it) && it.length >= 16
                        }?.substring(0, 16)?.replace(Regex("-"), ".") ?: ""))
                        .addOnClickListener(R.id.ll_item)
            }

        }
        // Fires for taps on ll_item, the only child registered in convert.
        commonAdapter.setOnItemChildClickListener { adapter, _, position ->
            itemBean = adapter.getItem(position) as PrizeListBean?
            ConfirmDialog.showWithCallback(requireContext(), CommonBean("提示", "确定兑换此商品？", "确定", "取消")) {
                awardJfturntalbePrize()
            }

        }
        commonAdapter.bindToRecyclerView(rv_recyclerview)
        // RxBinding's textChanges also emits the current text on subscribe, so an empty field
        // triggers a first load here. Emptying the field later also resets to an unfiltered page
        // 1.
        etSearch.textChanges().compose(bindLifecycle()).subscribe(CallbackObserver {
            if (TextUtils.isEmpty(it.toString())) {
                searchClose.visibility = View.GONE
                etContent = ""
                pageNum = 1
                requestApi(true)
            } else {
                searchClose.visibility = View.VISIBLE
            }
        })
        // Returning true consumes the IME search action; any other action is left to the default
        // handling.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                checkQuest()
                true
            } else false
        }
        clicks(IBind(tv_check) {
            checkQuest()
        }, IBind(searchClose) {
            // Clearing the text also fires the textChanges branch above, which repeats the reset
            // and request.
            etSearch.setText("")
            etContent = ""
            pageNum = 1
            requestApi(true)
        })

    }

    // Empty input only shows a toast and sends no request. Otherwise it commits the text as the
    // query, restarts at page 1 and hides the keyboard.
    private fun checkQuest() {
        if (etSearch.text.toString().length == 0) {
            IToast.showText(requireContext(), "请输入用户手机号")
        } else {
            pageNum = 1
            etContent = etSearch.text.toString()
            requestApi(true)
            (requireActivity() as BaseActivity).hideSoftInput()
        }
    }

    fun requestApi(showLoad: Boolean) {
        getPresenter().selectWinRecordList(0, EbuyApp.user.jfMallId.toString(), etContent, pageNum, showLoad)
    }

    override fun refresh() {
        super.refresh()
        requestApi(true)
    }

    // Page 1 replaces the adapter data and later pages append. loadedPageNum advances only here,
    // after data arrives.
    override fun onSelectWinRecordList(data: List<PrizeListBean>) {
        if (pageNum == 1) {
            commonAdapter.setNewData(data)
        } else {
            commonAdapter.addData(data)
        }
        loadedPageNum = pageNum
    }

    internal fun awardJfturntalbePrize() {
        // Guards against the confirm callback running before any row was tapped.
        if (itemBean != null)
            getPresenter().awardJfturntalbePrize(itemBean!!.id)
    }

    override fun onAwardJfturntalbePrize() {
        // Posts an event for other subscribers, then reloads page 1 so the list reflects the
        // redemption.
        IBus.post(IEvent("BigPanHaveAwardPiece"))
        showMsg("兑奖成功")
        pageNum = 1
        requestApi(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        // Passes false so the pull gesture's own indicator is used instead of the LoadSir loading
        // view.
        requestApi(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNum = loadedPageNum + 1
        requestApi(false)
    }
}
