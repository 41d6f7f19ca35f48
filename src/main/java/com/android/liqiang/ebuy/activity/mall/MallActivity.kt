/*
 * Displays the points mall screen: a title bar, a balance formatted from EbuyApp.user.jfPrice, and
 * entries that each open another screen. On every resume and refresh the presenter is asked for
 * mall info. onJfMallInfo folds the result into EbuyApp.user and posts an IEvent tagged "mallInfo"
 * on the bus, and mallInfo redraws the balance from it. A one-time highlight guide over the detail
 * button is built in initView unless ISp says it was already dismissed, and clickKnown steps
 * through or dismisses it.
 */
package com.android.liqiang.ebuy.activity.mall

import android.graphics.RectF
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.squareup.otto.Subscribe

import app.chat.ui.DashedRoundRectDecorator
import app.chat.ui.ShopUtils

import com.android.framework.R
import com.android.framework.external.IBind
import com.android.framework.http.IData
import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import com.android.framework.util.ISp
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.activity.mall.contract.IMallContract
import com.android.liqiang.ebuy.activity.mall.custom.view.BigPanListActivity
import com.android.liqiang.ebuy.activity.mall.custom.view.FreightManagerActivity
import com.android.liqiang.ebuy.activity.mall.custom.view.ShareShopActivity
import com.android.liqiang.ebuy.activity.mall.custom.view.ShelvesActivity
import com.android.liqiang.ebuy.activity.mall.custom.view.SkinSettingActivity
import com.android.liqiang.ebuy.activity.mall.model.MallModel
import com.android.liqiang.ebuy.activity.mall.order.view.MallOrderActivity
import com.android.liqiang.ebuy.activity.mall.presenter.MallPresenter
import com.android.liqiang.ebuy.activity.mall.wallet.view.GiveBackActivity
import com.android.liqiang.ebuy.activity.mall.wallet.view.RechargeActivity
import com.android.liqiang.ebuy.activity.mall.wallet.view.WalletDetailActivity
import com.android.liqiang.ebuy.activity.mine.grounding.view.GoodsOverManagementActivity
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.MallBean
import com.android.liqiang.ebuy.R as AppR

class MallActivity : BasePresenterActivity<MallPresenter, MallModel>(), IMallContract.View {

    override fun getLayoutId():Int{
        return R.layout.activity_mall
    }

    // Shows the guide only once; its removal is remembered in ISp
    private fun showGuide() {
        // mHasShowHint is loaded from ISp in initView right before this call, so a guide dismissed
        // in any earlier launch is never rebuilt.
        if (mHasShowHint) {
            return
        }
        // autoRemove(false) keeps the guide on screen until remove() is called from clickKnown,
        // and mHightLight is assigned nowhere else.
        mHightLight = zhy.com.highlight.HighLight(this).apply {
            autoRemove(false)
            intercept(true)
            setOnLayoutCallback(object : zhy.com.highlight.interfaces.HighLightInterface.OnLayoutCallback {
                // The highlight is added and shown from inside this layout callback rather than
                // right after construction.
                override fun onLayouted() {
                    mHightLight.addHighLight(R.id.tv_complete, R.layout.layout_mall_title_right, object : zhy.com.highlight.position.OnBaseCallback(resources.getDimension(R.dimen.dp_10)) {
                        override fun getPosition(rightMargin: Float, bottomMargin: Float, rectF: RectF, marginInfo: zhy.com.highlight.HighLight.MarginInfo) {
                            // Places the tip at the left edge and raises it by the target's height
                            // plus bottomMargin and offset; for example, a target 48 high with
                            // bottomMargin 0 and offset 20 gives a bottom margin of 68.
                            marginInfo.leftMargin = 0F
                            marginInfo.bottomMargin = rectF.height() + bottomMargin + offset
                        }
                    }, DashedRoundRectDecorator(
                        resources.getDimension(R.dimen.dimen_dash_width), resources.getDimension(R.dimen.dimen_dash_gap)
                        , 0F, resources.getDimension(R.dimen.dp_10), resources.getDimension(R.dimen.dp_10)))
                    mHightLight.show()
                }
            })

            // Setting the field as well as the stored flag stops a later showGuide call on this
            // same instance from building the guide again.
            setOnRemoveCallback(zhy.com.highlight.interfaces.HighLightInterface.OnRemoveCallback {
                mHasShowHint = true
                ISp.setHasShowMall(true)
            })
        }
    }

    /**
     * If the guide is showing and has another step, this advances to it and returns; in every
     * other case, including when it is not showing, the guide is removed.
     */
    fun clickKnown(view: View) {
        if (mHightLight.isShowing) {
            if (mHightLight.isNext) {
                mHightLight.next()
                return
            }
        }
        mHightLight.remove()
    }

    override fun initView() {
        findViewById<TextView>(AppR.id.topTitle).text = "积分商城"
        findViewById<RelativeLayout>(AppR.id.rl_calendar_white).visibility = View.VISIBLE
        findViewById<TextView>(AppR.id.tv_complete).visibility = View.VISIBLE
        findViewById<TextView>(AppR.id.tv_complete).text = "明细"
        // Until the presenter's reply arrives, this shows whatever balance is already cached on
        // the user object.
        findViewById<TextView>(AppR.id.tv_money).text = ShopUtils.formatPrice(EbuyApp.user.jfPrice)
        // The detail label on tv_complete opens WalletDetailActivity, and the three order rows
        // open MallOrderActivity with intentWhich set to 0, 1 and 2.
        clicks(IBind(findViewById<TextView>(AppR.id.topBack)) { finish() },
                IBind(findViewById<TextView>(AppR.id.tv_recharge)) { startActivity(RechargeActivity::class.java) },
                IBind(findViewById<TextView>(AppR.id.tv_giveback)) { startActivity(GiveBackActivity::class.java) },
                IBind(findViewById<LinearLayout>(AppR.id.ll_order_all)) { startActivity(MallOrderActivity::class.java, "intentWhich", 0) },
                IBind(findViewById<LinearLayout>(AppR.id.ll_order_wait)) { startActivity(MallOrderActivity::class.java, "intentWhich", 1) },
                IBind(findViewById<LinearLayout>(AppR.id.ll_order_send)) { startActivity(MallOrderActivity::class.java, "intentWhich", 2) },
                IBind(findViewById<RelativeLayout>(AppR.id.rl_up)) { startActivity(ShelvesActivity::class.java) },
                IBind(findViewById<RelativeLayout>(AppR.id.rl_manage)) { startActivity(GoodsOverManagementActivity::class.java) },
                IBind(findViewById<RelativeLayout>(AppR.id.rl_freight)) { startActivity(FreightManagerActivity::class.java) },
                IBind(findViewById<RelativeLayout>(AppR.id.rl_arcode)) { startActivity(ShareShopActivity::class.java) },
                IBind(findViewById<RelativeLayout>(AppR.id.rl_skin)) { startActivity(SkinSettingActivity::class.java) },
                IBind(findViewById<TextView>(AppR.id.tv_complete)) { startActivity(WalletDetailActivity::class.java) },
                IBind(findViewById<RelativeLayout>(AppR.id.rl_big_pan)) { startActivity(BigPanListActivity::class.java) })

        // The flag must be read before showGuide, because showGuide returns early when it is set.
        mHasShowHint = ISp.hasShowMall()
        showGuide()
    }


    /**
     * Otto picks subscribers by parameter type, so every posted IEvent reaches this method, and
     * the tag check keeps only "mallInfo" events.
     */
    @Subscribe
    fun mallInfo(tag: IEvent) {
        if (tag.mTag == "mallInfo") {
            findViewById<TextView>(AppR.id.tv_money).text = ShopUtils.formatPrice(EbuyApp.user.jfPrice)
        }
    }


    /**
     * If data.data is null, convert is skipped but the event is still posted, so the balance is
     * redrawn from the unchanged user value.
     */
    override fun onJfMallInfo(data: IData<MallBean>) {
        data.data?.convert(EbuyApp.user)
        IBus.post(IEvent("mallInfo"))
    }

    /**
     * Because the data is fetched on every resume, the balance is reloaded each time this screen
     * comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        presenter.jfMallInfo()
    }

    /**
     * refresh issues the same request as onResume, after the base class has run its own refresh.
     */
    override fun refresh() {
        super.refresh()
        presenter.jfMallInfo()
    }

    /**
     * Holds the guide. It is lateinit and set only in showGuide, which skips creating it once the
     * hint has been shown.
     */
    private lateinit var mHightLight : zhy.com.highlight.HighLight
    /**
     * Holds in memory the same flag that ISp stores, and the removal callback sets both.
     */
    private var mHasShowHint = false
}
