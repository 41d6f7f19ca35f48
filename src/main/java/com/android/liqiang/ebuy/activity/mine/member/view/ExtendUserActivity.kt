/*
 * Lists the members that the current user has extended, and lets the user open an upgrade for one
 * of them, paying first when the matching slot balance is too low. A row button click stores the
 * row in extendBean and shows a confirm dialog built from numberPointData. The dialog either calls
 * a presenter upgrade directly or opens a payment dialog. Payment success callbacks then run the
 * upgrade for the stored extendBean. Each upgrade success reloads the balances through
 * userNumber(), posts them on IBus, and restarts the list from page 1.
 */
package com.android.liqiang.ebuy.activity.mine.member.view

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.otto.Subscribe
import app.chat.ui.DataCallbackObserver
import app.chat.ui.ImageLoader
import app.dialog.ConfirmDialog
import app.dialog.PayTypeDialog
import app.loadsir.BooleanCallbackConvertor
import app.util.AppUtils
import com.android.framework.http.IData
import com.android.framework.util.IBus
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.member.contract.IExtendUserContract
import com.android.liqiang.ebuy.activity.mine.member.model.ExtendUserModel
import com.android.liqiang.ebuy.activity.mine.member.presenter.ExtendUserPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.ExtendBean
import com.android.liqiang.ebuy.data.bean.NumberPointBean
import com.android.liqiang.ebuy.data.pay.PayMoney
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_extend_user.*

class ExtendUserActivity : BasePresenterActivity<ExtendUserPresenter, ExtendUserModel>(),
    IExtendUserContract.View, OnRefreshListener, OnLoadMoreListener {


    // Slot balances, first read from the "number" intent extra in initView and replaced whenever
    // refreshNumber receives a newer bean; the click handlers decide between spending slots and
    // paying by reading it.
    lateinit var numberPointData: NumberPointBean
    // Set just before buyAndPay so addSvipNumPaySuccess knows which upgrade to run: 1 runs
    // userUpToSvip, any other value runs updateUserMaker.
    var upDateBj: Int = 0

    // Row of the most recent child click, kept so the payment success callbacks can upgrade that
    // user; they force-unwrap its userid and throw if no row was clicked.
    var extendBean: ExtendBean? = null
    lateinit var mListAdapter: BaseQuickAdapter<ExtendBean, BaseViewHolder>

    // Starts at 0, but onResume sets it to 1 before the first request; onLoadMore raises it, and
    // onRefresh and onResume reset it.
    private var pageNum = 0


    // The payment dialog's result goes to addSvipNumPaySuccess or a presenter failure path
    // together with the slot count num; the upgrade itself waits for that success callback.
    fun buyAndPay(num: Int) {
        val payMoney = PayMoney(0)
        PayTypeDialog.show(this@ExtendUserActivity, payMoney, true) {
            presenter.addSvipNumPay(it, num)
        }
    }

    // Always buys exactly one VIP slot; addVipNumPaySuccess then upgrades extendBean.
    fun buyVipNum() {
        val payMoney = PayMoney(0)
        PayTypeDialog.show(this, payMoney, true) {
            presenter.addVipNumPay(it, 1)
        }
    }

    // Each of these three wrappers force-unwraps the id, so a null userid throws before the
    // presenter is called.
    fun openBj(userId: String?) {
        presenter.userUpToSvip(userId!!)
    }

    fun openCk(userId: String?) {
        presenter.updateUserMaker(userId!!)
    }


    fun openVip(userId: String?) {
        presenter.userUpToVip(userId!!)
    }


    // Calling onResume here resets pageNum to 1 and reloads the list, so an upgraded row is shown
    // with its new state.
    private fun refreshData() {
        ApiService.api.userNumber().compose(ICompose.compose()).subscribe(DataCallbackObserver {
            IBus.post(it.data!!)
            onResume()
        })
    }

    // Posts the fresh balances without reloading the list, because the upgrade that follows a
    // payment ends in refreshData anyway.
    private fun refreshNum() {
        ApiService.api.userNumber().compose(ICompose.compose()).subscribe(DataCallbackObserver {
            IBus.post(it.data!!)
        })
    }

    // Payment succeeded, so the upgrade chosen through upDateBj now runs for the row stored in
    // extendBean.
    override fun addSvipNumPaySuccess() {
        refreshNum()
        if (upDateBj == 1) {
            presenter.userUpToSvip(extendBean?.userid!!)
        } else {
            presenter.updateUserMaker(extendBean?.userid!!)
        }
    }

    // Same pattern as the SVIP path, but it always runs userUpToVip.
    override fun addVipNumPaySuccess() {
        refreshNum()
        presenter.userUpToVip(extendBean?.userid!!)
    }

    // Wraps srl_extend in a LoadSir state view; tapping its retry state calls onRetry.
    override fun getLoadSir(): LoadService<Boolean> =
        LoadSir.getDefault().register(srl_extend, object : Callback.OnReloadListener {
            override fun onReload(v: View?) {
                onRetry()
            }
        }, BooleanCallbackConvertor()) as LoadService<Boolean>

    override fun getRefreshLayout(): RefreshLayout = srl_extend

    override fun getLayoutId(): Int = R.layout.activity_extend_user

    override fun initView() {
        topTitle!!.text = resources.getString(R.string.extend_user_title)
        rv_extend!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        srl_extend!!.setOnRefreshListener(this)
        srl_extend!!.setOnLoadMoreListener(this)
        // Seeds the balances from the launching intent; if the extra is absent, the click
        // handler's later read of this lateinit property throws.
        numberPointData = intent.getParcelableExtra("number")
        mListAdapter = object :
            BaseQuickAdapter<ExtendBean, BaseViewHolder>(R.layout.rv_extend_user_item) {
            override fun convert(helper: BaseViewHolder, item: ExtendBean) {
                helper.run {

                    setText(R.id.tv_register_time, ITools.valueString(item.createtime))
                    // The three-slot button is shown only for rows viewed by a user whose level is
                    // 3.
                    setVisible(
                        R.id.tv_three_open,
                        EbuyApp.getUserLevel() == 3
                    )
                    setText(R.id.tv_extend_name, ITools.valueString(item.username))
                    setText(R.id.tv_user_phone, ITools.valueString(item.userphone))
                    addOnClickListener(R.id.tv_open_bj)
                    addOnClickListener(R.id.tv_open_ck)
                    addOnClickListener(R.id.tv_three_open)
                    // Always loads an empty path, so the row shows the sex_male placeholder.
                    ImageLoader
                        .loadImage(getView<ImageView>(R.id.iv_user_img), "", R.mipmap.sex_male)
                }

            }
        }
        mListAdapter.bindToRecyclerView(rv_extend)
        // Every child click first records its row, so the dialog callbacks and any later payment
        // success act on the row that was tapped.
        mListAdapter.setOnItemChildClickListener { adapter, view, position ->
            extendBean = adapter.getItem(position) as ExtendBean
            if (view.id == R.id.tv_open_bj) {
                // The tv_open_bj button spends or buys a VIP slot (openVip/buyVipNum), not an SVIP
                // one.
                if (numberPointData.vipBalance > 0) {

                    ConfirmDialog.show(
                        this@ExtendUserActivity,
                        CommonBean(
                            "确认开通",
                            AppUtils.newBuilderOf("您当前VIP名额还有")
                                .append(ITools.valueString(numberPointData.vipBalance))
                                .append("个，确认消耗1个名额开通？").toString(),
                            "确定",
                            "取消"
                        )
                    ) {
                        openVip(extendBean?.userid)

                    }
                } else {
                    ConfirmDialog.show(
                        this@ExtendUserActivity,
                        CommonBean(
                            "确认开通",
                            "您当前VIP用户名额为0个，需要支付240元进行开通，是否继续？",
                            "确定", "取消"
                        )
                    ) {
                        buyVipNum()
                    }
                }

            } else if (view.id == R.id.tv_open_ck) {
                // The tv_open_ck button spends one SVIP slot through openBj; with no slots it pays
                // for one and sets upDateBj = 1 so the post-payment step also runs userUpToSvip.
                if (numberPointData.svipBalance > 0) {
                    ConfirmDialog.show(
                        this@ExtendUserActivity,
                        CommonBean(
                            "确认开通",
                            AppUtils.newBuilderOf("您当前白金用户名额还有")
                                .append(ITools.valueString(numberPointData.svipBalance))
                                .append("个，确认消耗1个名额开通？").toString(),
                            "确定",
                            "取消"
                        )
                    ) {
                        openBj(extendBean?.userid)

                    }
                } else {
                    ConfirmDialog.show(
                        this@ExtendUserActivity,
                        CommonBean(
                            "确认开通",
                            "您当前白金用户名额为0个,需要支付1320元进行开通，是否继续？",
                            "确定", "取消"
                        )
                    ) {
                        upDateBj = 1
                        buyAndPay(1)
                    }
                }
            } else if (view.id == R.id.tv_three_open) {
                // Three-slot upgrade: with three or more SVIP slots it calls updateUserMaker
                // through openCk directly, otherwise it buys only the shortfall.
                if (numberPointData.svipBalance >= 3) {
                    ConfirmDialog.show(
                        this@ExtendUserActivity,
                        CommonBean(
                            "确认开通",
                            AppUtils.newBuilderOf("您当前白金用户名额还有")
                                .append(ITools.valueString(numberPointData.svipBalance))
                                .append("个，确认消耗3个名额开通？").toString(),
                            "确定",
                            "取消"
                        )
                    ) {
                        openCk(extendBean!!.userid)
                    }
                } else {
                    // The price text depends on the current balance; any balance outside 0..2
                    // cannot reach this branch, so pointNum stays set. For example, a balance of 1
                    // shows 2640 and buys 2 slots.
                    var pointNum: String? = null
                    if (numberPointData.svipBalance == 0) {
                        pointNum = "3960"
                    } else if (numberPointData.svipBalance == 1) {
                        pointNum = "2640"
                    } else if (numberPointData.svipBalance == 2) {
                        pointNum = "1320"
                    }
                    ConfirmDialog.show(
                        this@ExtendUserActivity,
                        CommonBean(
                            "确认开通",
                            AppUtils.newBuilderOf("您当前白金用户名额为")
                                .append(numberPointData.svipBalance)
                                .append("个，需要支付").append(pointNum)
                                .append("元进行开通，是否继续？").toString(),
                            "确定",
                            "取消"
                        )
                    ) {
                        upDateBj = 0
                        // Buys 3 minus the balance, e.g. a balance of 2 buys 1. upDateBj = 0 makes
                        // the success callback run updateUserMaker.
                        buyAndPay((3 - (numberPointData.svipBalance)))
                    }
                }
            }
        }
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request, and showPageError undoes this if the request
        // fails.
        pageNum++
        presenter.selectExtendList(pageNum, false)
        refreshLayout.finishLoadMore(1000)
    }

    // A failed load-more gives its page back, so the next load-more asks for it again.
    override fun showPageError() {
        if (pageNum > 1) pageNum--
        super.showPageError()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull-to-refresh restarts at page 1 so onRequestExtendListSuccess replaces the list
        // rather than appending to it.
        pageNum = 1
        presenter.selectExtendList(pageNum, false)
        refreshLayout.finishRefresh(1000, true)
    }

    override fun onRequestExtendListSuccess(data: IData<List<ExtendBean>>) {
        // Page 1 replaces the adapter contents; later pages append, and a null page body is
        // ignored.
        if (pageNum == 1) {
            mListAdapter.setNewData(data.data)

        } else {
            data.data?.run { mListAdapter.addData(this) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen, including the onResume call made by refreshData, reloads from
        // the first page.
        pageNum = 1
        refresh()
    }

    // Unlike the pull and load-more paths, this request passes true as its second argument.
    override fun refresh() {
        super.refresh()
        presenter.selectExtendList(pageNum, true)
    }

    @Subscribe
    fun refreshNumber(number: NumberPointBean) {
        // The bean is stored on the UI thread, so the click handlers, which run there, read it
        // without racing the bus delivery thread.
        runOnUiThread {
            numberPointData = number
        }
    }

    // Each of these three upgrade callbacks re-reads the balances and reloads the list through
    // refreshData.
    override fun updateUserMakerSuccess() {
        refreshData()
    }

    override fun userUpToSvipSuccess() {
        refreshData()
    }

    override fun userUpToVipSuccess() {
        refreshData()
    }
}
