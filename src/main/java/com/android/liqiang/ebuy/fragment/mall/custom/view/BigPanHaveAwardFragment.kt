/*
 * Shows the paged list of already-won prizes, optionally filtered by a phone number typed into the
 * search box. Searching, clearing, pull-to-refresh, load-more, an event-bus tag and the base
 * refresh all set pageNum and call requestApi. The presenter answers through
 * onSelectWinRecordList, which replaces or appends rows depending on pageNum and then records it
 * as loadedPageNum.
 */
package com.android.liqiang.ebuy.fragment.mall.custom.view

import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import app.loadsir.BooleanCallbackConvertor
import app.chat.ui.CallbackObserver
import com.squareup.otto.Subscribe
import com.jakewharton.rxbinding3.widget.textChanges
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.android.framework.external.IBind
import com.android.framework.util.IEvent
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.base.BasePresenterFragment
import com.android.liqiang.ebuy.data.bean.PrizeListBean
import com.android.liqiang.ebuy.fragment.mall.custom.contract.IBigPanHaveAwardContract
import com.android.liqiang.ebuy.fragment.mall.custom.model.BigPanHaveAwardModel
import com.android.liqiang.ebuy.fragment.mall.custom.presenter.BigPanHaveAwardPresenter
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.fragment_bigpan_haveaward.*

class BigPanHaveAwardFragment : BasePresenterFragment<BigPanHaveAwardPresenter, BigPanHaveAwardModel>()
        , IBigPanHaveAwardContract.View, OnRefreshListener, OnLoadMoreListener {

    override fun getLayoutId(): Int = R.layout.fragment_bigpan_haveaward


    private lateinit var commonAdapter: BaseQuickAdapter<PrizeListBean, BaseViewHolder>
    // Page of the latest request; onSelectWinRecordList reads it when the reply arrives to choose
    // between replacing and appending.
    private var pageNum = 1
    // Last page actually shown. Load-more asks for this plus one, so a page whose request failed
    // is asked for again rather than skipped.
    private var loadedPageNum = 1
    private var isShowLoading = true
    // Phone filter sent with every request. It changes only when a search is submitted or the box
    // is cleared, not on each keystroke.
    private var etContent = ""

    // An empty box only shows a prompt. Otherwise the typed phone is committed, paging restarts at
    // page 1 and the keyboard is hidden after the request starts.
    private fun checkQuest(){
        if (etSearch.length() == 0){
            showMsg("请输入用户手机号")
        }else{
            isShowLoading = true
            pageNum = 1
            etContent = etSearch.text.toString()
            requestApi(true)
            (requireActivity() as BaseActivity).hideSoftInput()
        }
    }

    override fun getLoadSir(): LoadService<Boolean> {
        // Wraps the refresh layout so LoadSir status pages can replace it; tapping a status page
        // calls onRetry.
        return LoadSir.getDefault().register(rl_refreshlayout, Callback.OnReloadListener { onRetry() },
                BooleanCallbackConvertor()) as LoadService<Boolean>
    }

    override fun getRefreshLayout(): RefreshLayout = rl_refreshlayout as RefreshLayout

    override fun initView() {
        etSearch.hint = "请输入手机号查询..."
        etSearch.setHintTextColor(resources.getColor(R.color.c_AEAEAE))
        etSearch.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11)) //最大输入长度
        // Together with the 11-character cap above, the box accepts digits only.
        etSearch.inputType = InputType.TYPE_CLASS_NUMBER

        rl_refreshlayout.setOnRefreshListener(this)
        rl_refreshlayout.setOnLoadMoreListener(this)

        rv_recyclerview.layoutManager = LinearLayoutManager(requireContext())
        commonAdapter = object : BaseQuickAdapter<PrizeListBean, BaseViewHolder>(R.layout.item_winner) {
            override fun convert(helper: BaseViewHolder, item: PrizeListBean) {
                helper.setText(R.id.title, ITools.valueString(item.prizeName))
                        .setText(R.id.tv_date,  StringBuilder("用户:")
                                .append(ITools.valueString(item.userPhone)).toString())
                        .setText(R.id.tv_time, StringBuilder("中奖时间:")
                                .append(item.prizeTime.let { time->
                                    //时间最多截取到分钟，日期中的"-"换成"."
                                    if (time.isNullOrEmpty() || time.length < 10){
                                        ""
                                    }else{
                                        // A 19-character value keeps its first 16 characters, a
                                        // value of 10 to 16 characters is kept whole, and every
                                        // dash becomes a dot.
                                        time.substring(0, minOf(time.length, 16)).replace(Regex("-"), ".")
                                    }
                                }).toString())
            }
        }
        commonAdapter.bindToRecyclerView(rv_recyclerview)

        // textChanges also emits the current text on subscribe, so the empty box triggers a first
        // load of page 1. Any later change to empty text clears the filter and reloads.
        etSearch.textChanges().compose(bindLifecycle())
                .subscribe(CallbackObserver<CharSequence> {
                    if (TextUtils.isEmpty(it.toString().trim())) {
                        searchClose.visibility = View.GONE
                        pageNum = 1
                        etContent = ""
                        requestApi(true)
                    } else {
                        searchClose.visibility = View.VISIBLE
                    }
                })
        etSearch.setOnEditorActionListener { view, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                checkQuest()
                true
            } else {
                false
            }
        }

        clicks(IBind(tv_check){
            checkQuest()
        },IBind(searchClose){
            // Clearing the text also fires the text-change observer above, which resets the same
            // fields and requests page 1 too.
            etSearch.setText("")
            etContent = ""
            pageNum = 1
            requestApi(true)
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNum = loadedPageNum + 1
        requestApi(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        requestApi(false)
    }

    override fun onSelectWinRecordList(data: List<PrizeListBean>) {
        // Page 1 replaces the list, so a new search or refresh drops the old rows; later pages are
        // appended.
        if (pageNum == 1) {
            commonAdapter.setNewData(data)
        } else {
            commonAdapter.addData(data)
        }
        loadedPageNum = pageNum
    }

    // Only the "BigPanHaveAwardPiece" tag reloads, restarting at page 1 and keeping the phone.
    @Subscribe
    fun refresh(event:IEvent){
        when(event.mTag){
            "BigPanHaveAwardPiece"->{
                pageNum = 1
                requestApi(true)
            }
        }
    }

    fun requestApi(isShowLoading:Boolean) {
        // The first argument is fixed at 1. The mall id comes from the app's user through
        // ITools.valueString.
        presenter.selectWinRecordList(1, ITools.valueString(EbuyApp.user.jfMallId), etContent, pageNum, isShowLoading)
    }

    override fun refresh() {
        // Requests whatever pageNum is current, with the loading indicator, after the base refresh
        // has run.
        super.refresh()
        requestApi(true)
    }
}
