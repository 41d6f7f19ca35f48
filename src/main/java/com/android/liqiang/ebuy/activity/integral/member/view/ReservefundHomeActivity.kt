/*
 * Builds the points-mall home screen: three summary panels with two figures each, and three cards
 * of four icon tiles, each routed to a target activity. Data flows from requestNetwork through the
 * presenter to onJfMallInfo, which copies the payload into EbuyApp.user and posts a "mallInfo"
 * event on IBus. The @Subscribe handler mallInfo then redraws the summary panels from
 * EbuyApp.user. Tile labels double as routing keys in onClick, so changing a displayed string
 * changes navigation unless onClick changes too.
 */
package com.android.liqiang.ebuy.activity.integral.member.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.chat.ui.NumberFormatter
import com.squareup.otto.Subscribe
import app.common.core.base.GlideApp
import com.bumptech.glide.Priority
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import com.android.framework.http.IData
import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import com.android.framework.util.ISp
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.coupon.CouponActivity
import com.android.liqiang.ebuy.activity.integral.coupon.bean.IconAndNameBean
import com.android.liqiang.ebuy.activity.integral.goodmanager.view.GoodManagerActivity
import com.android.liqiang.ebuy.activity.integral.goods.view.GoodSelectActivity
import com.android.liqiang.ebuy.activity.integral.order.MallOrderActivity
import com.android.liqiang.ebuy.activity.integral.setup.SetUpActivity
import com.android.liqiang.ebuy.activity.integral.share.ShareShopActivity
import com.android.liqiang.ebuy.activity.integral.skin.MallSkinSettingsActivity
import com.android.liqiang.ebuy.activity.mall.contract.IMallContract
import com.android.liqiang.ebuy.activity.mall.custom.view.BigPanListActivity
import com.android.liqiang.ebuy.activity.mall.model.MallModel
import com.android.liqiang.ebuy.activity.mall.presenter.MallPresenter
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity
import com.android.liqiang.ebuy.data.bean.MallBean
import com.liqiang365.patform.YcCardView

import zhy.com.highlight.HighLight

/**
 * 储备金首页
 */
class ReservefundHomeActivity : BaseMallPresenterActivity<MallPresenter, MallModel>(), IMallContract.View, OnRefreshListener, OnLoadMoreListener {

    /**
     * Set from the persisted ISp flag in initView; GuideRemoveListener sets it true when the guide
     * is dismissed.
     */
    var mHasShowHint: Boolean = false
    /**
     * lateinit, so it must be assigned before GuideLayoutedListener or any other code reads it, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var mHightLight: HighLight

    override fun initCloseBtn() {
        findViewById<ImageView>(R.id.topClose).visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reservefund_home
    }

    override fun initView() {

        findViewById<TextView>(R.id.topTitle).text = "积分商城"

        // Placeholder zeros shown until the first mallInfo event replaces them with formatted
        // figures.
        setValue(findViewById<RelativeLayout>(R.id.data_1), "剩余储备金", "0", "累计消耗", "0.00")

        //用户中心
        setValue(findViewById<RelativeLayout>(R.id.data_2), "今日新会员", "0", "累计会员", "0.00")

        //订单中心
        setValue(findViewById<RelativeLayout>(R.id.data_3), "今日新订单", "0", "累计订单", "0.00")

        //基础配置
        setValue("基础配置", findViewById<View>(R.id.list_label_01) as YcCardView, arrayOf(IconAndNameBean(R.drawable.icon_mall_gift_pick, "礼品挑选", true),
                IconAndNameBean(R.drawable.icon_mall_basic_configuration, "基础配置", true),
                IconAndNameBean(R.drawable.icon_mall_store_skin_changing, "小店换肤", true), IconAndNameBean(-1, "", false))
        )

        //管理中心
        setValue("管理中心", findViewById<View>(R.id.list_label_02) as YcCardView, arrayOf(IconAndNameBean(R.drawable.icon_mall_member_management, "会员管理", true),
                IconAndNameBean(R.drawable.icon_mall_gift_management, "礼品管理", true),
                IconAndNameBean(R.drawable.icon_mall_order_management, "订单管理", true),
                IconAndNameBean(-1, "", false))
        )

        //营销工具
        setValue("营销工具", findViewById<View>(R.id.list_label_03) as YcCardView, arrayOf(IconAndNameBean(R.drawable.icon_mall_turntable, "大转盘", true),
                IconAndNameBean(R.drawable.icon_mall_coupons, "优惠券", true),
                IconAndNameBean(R.drawable.icon_mall_store_share, "小店分享", true),
                IconAndNameBean(-1, "", false))
        )

        // Restores whether the guide hint was already dismissed, as stored by GuideRemoveListener.
        mHasShowHint = ISp.hasShowMall()

        showGuide()

        requestNetwork()
    }

    private fun showGuide() {

    }

    /**
     * Convert into the app-wide state before posting, because mallInfo reads its values from
     * EbuyApp.user. Posting first would redraw stale numbers. A null payload still posts, which
     * redraws the current values.
     */
    override fun onJfMallInfo(data: IData<MallBean>) {
        data.data?.convert(EbuyApp.user)

        IBus.post(IEvent("mallInfo"))
    }

    //TextView设置Value，是两个的情况
    fun setValue(rl: RelativeLayout, firstLabel: String, firstValue: String, secondLabel: String, secondValue: String) {

        rl.findViewById<TextView>(R.id.tv1).text = firstLabel
        rl.findViewById<TextView>(R.id.tv2).text = firstValue
        rl.findViewById<TextView>(R.id.tv3).text = secondLabel
        rl.findViewById<TextView>(R.id.tv4).text = secondValue

        // Routes by layout id rather than label text, so the target stays fixed when mallInfo
        // rewrites the labels; a layout with any other id gets a listener that does nothing.
        rl.setOnClickListener {
            if (rl.id == R.id.data_1) {
                onClick("储备金")
            } else if (rl.id == R.id.data_2) {
                onClick("会员管理")
            } else if (rl.id == R.id.data_3) {
                onClick("订单管理")
            }
        }
    }

    //ListLabel设置Value，是三个的情况
    fun setValue(title: String, ycCardView: YcCardView, array: Array<IconAndNameBean>) {

        ycCardView.findViewById<TextView>(com.android.framework.R.id.tv_title).text = title

        // Reads indexes 0 to 3, so an array shorter than four throws
        // ArrayIndexOutOfBoundsException; each caller here passes four, the last one hidden.
        setValue(ycCardView.findViewById<RelativeLayout>(R.id.item_1), array[0])
        setValue(ycCardView.findViewById<RelativeLayout>(R.id.item_2), array[1])
        setValue(ycCardView.findViewById<RelativeLayout>(R.id.item_3), array[2])

        setValue(ycCardView.findViewById<RelativeLayout>(R.id.item_4), array[3])

    }

    //item_1 ~ item_4 每一个都是图片加文字
    fun setValue(relativeLayout: RelativeLayout, iconAndNameBean: IconAndNameBean) {
        val view: ImageView = relativeLayout.findViewById(R.id.iv_icon)
        val textView: TextView = relativeLayout.findViewById(R.id.tv_value)
        // A hidden tile gets no click listener, so its empty name never reaches onClick.
        if (iconAndNameBean.isVisiable) {
            relativeLayout.visibility = View.VISIBLE
            textView.text = iconAndNameBean.name
            // Loads the local drawable through Glide at high priority; the cast selects the
            // Activity overload of GlideApp.with so the load follows this screen's lifecycle.
            GlideApp.with(this as Activity).loadResourceId(iconAndNameBean.drawable).priority(Priority.HIGH).skipMemoryCache(false).into(view)

            relativeLayout.setOnClickListener {
                // The !! throws if a visible tile has a null name; the name is also the key
                // onClick matches on.
                onClick(iconAndNameBean.name!!)
            }
        } else {
            // INVISIBLE rather than GONE keeps the tile's space, so the visible tiles stay in
            // their slots.
            relativeLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * Matches exact label strings against target activities; a label with no match starts nothing.
     */
    fun onClick(value: String) {
        if (value == "礼品管理") {
            startActivity(GoodManagerActivity::class.java)
        } else if (value == "礼品挑选") {
            startActivity(GoodSelectActivity::class.java)
        } else if (value == "基础配置") {
            startActivity(SetUpActivity::class.java)
        } else if (value == "小店换肤") {
            startActivity(MallSkinSettingsActivity::class.java)
        } else if (value == "大转盘") {
            startActivity(BigPanListActivity::class.java)
        } else if (value == "会员管理") {
            startActivity(IntegralMemberActivity::class.java)
        } else if (value == "订单管理") {
            startActivity(MallOrderActivity::class.java)
        } else if (value == "优惠券") {
            startActivity(CouponActivity::class.java)
        } else if (value == "小店分享") {
            startActivity(ShareShopActivity::class.java)
        } else if (value == "储备金") {
            startActivity(ReservefundActivity::class.java)
        }
    }

    @Subscribe
    fun mallInfo(tag: IEvent) {
        // Every IEvent posted on IBus reaches this subscriber, so events with other tags are
        // ignored.
        if (tag.mTag != "mallInfo") return

        // Reads the figures onJfMallInfo just copied into EbuyApp.user and formats each one with
        // NumberFormatter for display.
        setValue(findViewById<RelativeLayout>(R.id.data_1), "剩余储备金", NumberFormatter.instance.format(EbuyApp.user.jfPrice), "累计充值", NumberFormatter.instance.format(EbuyApp.user.totalReserve))

        //用户中心
        setValue(findViewById<RelativeLayout>(R.id.data_2), "今日新会员", NumberFormatter.instance.format(EbuyApp.user.jfUserDay), "累计会员", NumberFormatter.instance.format(EbuyApp.user.jfUserNum))

        //订单中心
        setValue(findViewById<RelativeLayout>(R.id.data_3), "今日新订单", NumberFormatter.instance.format(EbuyApp.user.jfOrderDay), "累计订单", NumberFormatter.instance.format(EbuyApp.user.jfOrderNum))

    }

    fun requestNetwork() {
        // Only starts the request; the result arrives later through onJfMallInfo.
        presenter.selectJfMallIndex()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reloads the figures when an existing instance is brought back, rather than keeping the
        // old numbers.
        requestNetwork()
    }

    override fun refresh() {
        super.refresh()
        // Runs after the base refresh, so the mall figures are fetched again on every refresh.
        requestNetwork()
    }

    //下拉刷新
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    //加载更多
    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }
}
