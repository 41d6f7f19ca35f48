/*
 * Hosts the app's five-tab main screen: a bottom tab bar drives a pager of fragments, while the
 * third tab instead flips the whole content view in 3D to show a paged list of special items with
 * its own pull-to-refresh. Presenter calls load the list pages, user info and cart count, and
 * answer through the success callbacks here. Otto subscriptions deliver version checks and tagged
 * events such as the cart count or a forced logout. A version check can lead to a permission
 * request, an APK download and an install intent, with a round trip through the unknown-sources
 * settings screen on Android 8.0 and up. Push extras in launch and new intents open a category
 * page or go to ShopUtils.jumpByExtra.
 */
package com.android.liqiang.ebuy.activity.home.view

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Camera
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.home.widget.TitledFragmentAdapter
import app.dialog.ConfirmDialog
import app.dialog.SureDialog
import app.dialog.UpgradeDialog
import app.shop.core.common.loadImage
import app.shop.core.common.loadWithOptions
import app.chat.ui.ShopUtils

import com.squareup.otto.Subscribe
import app.helper.findFirstCopied
import app.common.core.base.GlideApp

import cn.xiaoneng.uiapi.Ntalker

import com.android.framework.external.IBind
import com.android.framework.external.IExternal
import com.android.framework.external.TabEntity
import com.android.framework.http.IData
import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import com.android.framework.util.ISp
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.contract.HomeContract
import com.android.liqiang.ebuy.activity.home.model.HomeModel
import com.android.liqiang.ebuy.activity.home.presenter.HomePresenter
import com.android.liqiang.ebuy.activity.mine.common.VisitorActivity
import com.android.liqiang.ebuy.activity.order.OrderActivity
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.UserBean
import com.android.liqiang.ebuy.data.bean.VersionBean
import com.android.liqiang.ebuy.data.cache.HomeBean
import com.android.liqiang.ebuy.data.cache.NotIsSpecialBean
import com.android.liqiang.ebuy.data.db.User
import com.android.liqiang.ebuy.fragment.home.view.CartFragment
import com.android.liqiang.ebuy.fragment.home.view.CategoryFragment
import com.android.liqiang.ebuy.fragment.home.view.HomeFragment
import com.android.liqiang.ebuy.fragment.home.view.MineFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_home.*

import java.io.File

class HomeActivity : BasePresenterActivity<HomePresenter, HomeModel>(false), HomeContract.View,
        OnRefreshListener, OnLoadMoreListener {

    /**
     * Selected icons, unselected icons and titles are parallel arrays indexed by tab position
     * 0..4. They must stay in the same order as the fragment list built in initView.
     */
    private var mIconSelectIds = intArrayOf(R.mipmap.nav_home_pre,
            R.mipmap.nav_category_pre,
            R.mipmap.nav_white_pre,
            R.mipmap.nav_cart_pre,
            R.mipmap.nav_my_pre)

    private var mIconUnSelectIds = intArrayOf(R.mipmap.nav_home_nor,
            R.mipmap.nav_category_nor,
            R.mipmap.nav_white_nor,
            R.mipmap.nav_cart_nor,
            R.mipmap.nav_my_nor)

    private var titles = arrayOf("首页", "分类", "白金专区", "购物车", "我的")

    /**
     * Time in milliseconds of the last back press that showed the hint; starting at 0 makes the
     * first press always show it.
     */
    private var firstTime: Long = 0L

    /**
     * Helper for the current flip step; each step replaces it with a new helper for the next step.
     */
    private var helper: RotationHelper? = null

    private lateinit var homeFragment: HomeFragment
    private lateinit var categoryFragment: CategoryFragment
    private lateinit var cartFragment: CartFragment
    private lateinit var mineFragment: MineFragment

    /**
     * Tab last committed by selectTab, which refresh() reads to pick the page to reload; choosing
     * the flip tab does not change it.
     */
    private var mPosition = 0
    private lateinit var vipAdapter: BaseQuickAdapter<NotIsSpecialBean, BaseViewHolder>
    private var apkUrl: String? = null
    /**
     * pageNo is the page being requested and loadedPageNo the last page that loaded. Load-more
     * asks for loadedPageNo + 1, so a failed request does not skip a page: after page 3 loads,
     * load-more requests 4, and if that never succeeds the next attempt asks for 4 again.
     */
    private var pageNo = 1
    private var loadedPageNo = 1

    /**
     * Downloaded APK, kept so install can still run after the user returns from the settings
     * screen.
     */
    private var result: File? = null

    /**
     * True until the flip list has been requested once, so later switches to that tab do not
     * reload it.
     */
    private var isFirstVip = true

    /**
     * Sets up the refresh listeners, the fragments, the list adapter and the tab-to-pager binding,
     * then selects tab 0, starts the user and cart requests and handles any push data in the
     * launch intent.
     */
    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        homeFragment = HomeFragment()
        categoryFragment = CategoryFragment()
        cartFragment = CartFragment()
        mineFragment = MineFragment()

        vipDepTitle.loadWithOptions(R.mipmap.ic_vip_dep_name, GlideApp.with(vipDepTitle.context))

        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false

        // Row binder: the old price is struck through, the sale count shows only when
        // EbuyApp.loginType() is not -1 and is masked otherwise, and the divider is hidden on the
        // last row.
        vipAdapter = object : BaseQuickAdapter<NotIsSpecialBean, BaseViewHolder>(R.layout.item_home_vip) {
            override fun convert(helper: BaseViewHolder, bean: NotIsSpecialBean) {
                // 中划线
                helper.getView<TextView>(R.id.price2).paint.flags = helper.getView<TextView>(R.id.price2).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                val image = helper.getView<ImageView>(R.id.pinkImg)
                image.loadImage(ITools.valueString(bean.imgurl))
                        .placeholder(R.mipmap.ic_load)
                        .animationEnabled(false)
                        .into(image)
                helper.setText(R.id.title, bean.modelName)
                        .setText(R.id.desc, "已售${if(EbuyApp.loginType() != -1) bean.saleNum else "******"}件")
                        .setText(R.id.price2, ShopUtils.concat("¥", ShopUtils.formatPrice(bean.marketPrice)))
                        .setText(R.id.price1, ShopUtils.formatPriceForUser(bean.platinumPrice))
                        .setText(R.id.introduce, ITools.valueString(bean.modelDesc))

                // The divider depends on whether the row is last, which is why appending a page
                // re-binds the previous last row.
                helper.getView<View>(R.id.line).visibility =
                        if (helper.adapterPosition == vipAdapter.data.size - 1) View.GONE else View.VISIBLE
            }
        }
        vipAdapter.bindToRecyclerView(recyclerView)
        // Opening an item needs a loginType above 0; any other value, including 0, shows the
        // upgrade dialog instead.
        vipAdapter.setOnItemClickListener { adapter, _, position ->
            if (EbuyApp.loginType() > 0) {
                val item = adapter.getItem(position) as NotIsSpecialBean
                openGoods(ITools.valueString(item.modelId))
            } else {
                UpgradeDialog.show(this@HomeActivity, 0)
            }
        }

        val mFragments = ArrayList<Fragment>()
        mFragments.add(0, homeFragment)
        mFragments.add(1, categoryFragment)
        // Position 2 holds a blank fragment because that tab flips to the list view instead of
        // paging.
        mFragments.add(2, Fragment())
        mFragments.add(3, cartFragment)
        mFragments.add(4, mineFragment)

        val mTabEntities = ArrayList<CustomTabEntity>()
        for (i in titles.indices) {
            mTabEntities.add(TabEntity(titles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }
        ctl_home.setIndicatorAnimEnable(true)
        ctl_home.setTabData(mTabEntities)
        vp_home.adapter = TitledFragmentAdapter(supportFragmentManager, mFragments, titles)
        vp_home.noScroll = true
        // A limit of 5 with 5 pages keeps every tab fragment alive once it is created.
        vp_home.offscreenPageLimit = 5
        // Reselecting a tab takes the same path as selecting it, so tapping the flip tab again
        // replays the flip.
        ctl_home.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                setCurrentTab(position)
            }
            override fun onTabReselect(position: Int) {
                setCurrentTab(position)
            }
        })
        setCurrentTab(0)
        startTask()
        // Tapping vipLL flips back: the view turns from 360 to 270 degrees, then SwapViews shows
        // homeView and finishes the turn from 90 to 0.
        clicks(*arrayOf(IBind(vipLL) {
            helper = RotationHelper(KEY_SECOND_CLOCKWISE)
            helper?.applyFirstRotation(getView(), 360.0f, 270.0f, 0)
        }, IBind(orderLL) {
            // 所有订单
            startActivity(OrderActivity::class.java)
        }))
        // The launch intent is handled at once; onNewIntent passes true to delay it instead.
        onPushIntent(intent, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun getRefreshLayout(): RefreshLayout {
        return refreshLayout
    }

    /**
     * The KEY_PUSH_ID category jump runs at once on launch, or 1500 ms later for a new intent. The
     * pushExtra string is always handed to ShopUtils.jumpByExtra right away. Missing extras, or a
     * missing pushExtra, end the method after the category step.
     */
    private fun onPushIntent(intent: Intent?, isLaunchedMode: Boolean) {
        if (isLaunchedMode) {
            Handler().postDelayed({ delayedIntent(intent) }, 1500)
        } else {
            delayedIntent(intent)
        }
        val extras = intent?.extras ?: return
        if (extras.isEmpty || extras.getString("pushExtra") == null) return
        extras.getString("pushExtra")!!.apply {
            ShopUtils.jumpByExtra(this@HomeActivity, this)
        }
    }

    private fun delayedIntent(intent: Intent?) {
        // A non-blank KEY_PUSH_ID is parsed as a category id and opens the category tab at
        // position 1 on that category.
        if (intent?.getStringExtra(KEY_PUSH_ID)?.isNotBlank() == true) {
            setCategoryTab(1, intent.getStringExtra(KEY_PUSH_ID)?.toInt() ?: return)
        }
    }

    override fun onStart() {
        super.onStart()
        // Banner auto-play follows visibility: it starts in onStart and stops in onStop.
        banner.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        banner.stopAutoPlay()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh restarts from page 1 and reloads both the banner and the list.
        pageNo = 1
        presenter.homePageTitleModel()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNo = loadedPageNo + 1
        presenter.homePageTitleModelPage(pageNo)
    }

    /**
     * Replaces the banner and the list with the first page, then records the requested page as
     * loaded.
     */
    override fun homePageTitleModelSuccess(data: IData<HomeBean>) {
        ShopUtils.setupBanner(banner, indictor, true, data.data?.carouselPicList)
        vipAdapter.setNewData(data.data?.notIsSpecial)
        loadedPageNo = pageNo
    }

    override fun homePageTitleModelPageSuccess(data: IData<List<NotIsSpecialBean>>) {
        // Index of the old last row, taken before appending. It is -1 when the list was empty, and
        // then no row is re-bound. Re-binding the old last row makes its divider visible now that
        // it is no longer last.
        val lastPosition = vipAdapter.data.size - 1
        vipAdapter.addData(data.data!!)
        if (lastPosition >= 0) vipAdapter.notifyItemChanged(lastPosition)
        loadedPageNo = pageNo
    }

    /**
     * On Android 8.0 and up without the install-unknown-apps permission, the settings screen opens
     * with request code 1000 and install() waits for onActivityResult. In every other case install
     * starts right away.
     */
    override fun downloadSuccess(result: File) {
        this.result = result
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isHasInstallPermissionWithO(this)) {
                startInstallPermissionSettingActivity(this)
                return
            } else {
                install()
            }
        } else {
            install()
        }


    }

    /**
     * Needs result to have been set by downloadSuccess. A zero-length file shows an error toast.
     * On 8.0 and up the APK is shared through a FileProvider content URI whose authority is the
     * process name plus ".fileprovider", with read permission granted. Older versions pass a plain
     * file URI.
     */
    private fun install() {
        if (result!!.length()>0) { // 下载完成，安装新版本
            val install = Intent(Intent.ACTION_VIEW)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val uri = FileProvider.getUriForFile(this, applicationInfo.processName + ".fileprovider", result!!) //通过FileProvider创建一个content类型的Uri
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                install.setDataAndType(uri, "application/vnd.android.package-archive")
            } else {
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                install.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive")
            }
            startActivity(install)
        } else {
            IToast.errorText(this@HomeActivity, "更新文件下载失败")
        }
    }

    /**
     * 更新APP
     */
    @Subscribe
    fun updateApp(bean: VersionBean) {
        // Launcher aliases that the icon field below switches between.
        val splashComponent = ComponentName(baseContext, "$packageName.activity.home.SplashPanel")
        val newYearComponent = ComponentName(baseContext, "$packageName.activity.home.HappyNewYear")
        apkUrl = bean.url
        // An update is needed only when both versions have exactly three dot-separated segments
        // and the server one is greater, comparing ITools.valueInt of the major, then minor, then
        // patch segment. Example: if the segments read as 1,5,0 against 1,4,2, the majors tie and
        // 5 > 4 decides. A two-segment version such as 2.0 never triggers an update.
        val needUpdate = if (bean.version.isNullOrEmpty() || !bean.version!!.contains(".") ||
                "1.4.2".isEmpty() || !"1.4.2".contains(".")) {
            false
        } else {
            // 按主、次、修订号逐段比较服务端版本与当前版本
            val newVersion = bean.version!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val currentVersion = "1.4.2".split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            newVersion.size == 3 && currentVersion.size == 3 &&
                    (ITools.valueInt(newVersion[0]) > ITools.valueInt(currentVersion[0])
                            || (ITools.valueInt(newVersion[0]) == ITools.valueInt(currentVersion[0])
                            && (ITools.valueInt(newVersion[1]) > ITools.valueInt(currentVersion[1])
                            || (ITools.valueInt(newVersion[1]) == ITools.valueInt(currentVersion[1])
                            && ITools.valueInt(newVersion[2]) > ITools.valueInt(currentVersion[2])))))
        }

        if (needUpdate && apkUrl!!.isNotEmpty()) {
            // The title marks the update as forced or recommended; the cancel label is empty for a
            // forced update.
            val commonBean = CommonBean("发现${if (bean.isForce == 1) "强制升级" else "推荐升级"}" +
                    "版本:v${bean.version}",
                    bean.desc,
                    "立即升级",
                    if (bean.isForce == 0) "取消" else "")
            // isForce 0 shows a cancellable confirm dialog and 1 shows a SureDialog. Any other
            // value shows no dialog, though the icon switch below still runs.
            when (bean.isForce) {
                0 -> ConfirmDialog.show(this@HomeActivity, commonBean) {
                    downloadApk()
                }

                1 -> SureDialog.show(this@HomeActivity, commonBean, true) {
                    downloadApk()
                }
            }

            // Icon "0" or "1" switches the enabled launcher alias, and ISp.appIcon records the
            // current choice so a repeated value changes nothing. Any other value leaves both
            // aliases alone. This switch only runs when an update is needed.
            when (bean.icon) {
                "0" -> {
                    if (ISp.appIcon() != 0) {
                        disableComponent(newYearComponent)
                        ISp.setAppIcon(0)
                        enableComponent(splashComponent)
                    }
                }
                "1" -> {
                    if (ISp.appIcon() != 1) {
                        disableComponent(splashComponent)
                        ISp.setAppIcon(1)
                        enableComponent(newYearComponent)
                    }
                }
            }
        }
    }

    /**
     * On Android 6.0 and up the download starts in ShopUtils.requestPermission's callback for the
     * storage permissions; earlier versions download directly. apkUrl must already be set by
     * updateApp.
     */
    private fun downloadApk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ShopUtils.requestPermission(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                presenter.download(apkUrl!!)
            }
        } else {
            presenter.download(apkUrl!!)
        }
    }

    /**
     * Reads the current state first and skips the call when the component is already disabled.
     * DONT_KILL_APP keeps the running process alive across the change.
     */
    private fun disableComponent(name: ComponentName) {
        val status = packageManager.getComponentEnabledSetting(name)
        if (status == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) return
        packageManager.setComponentEnabledSetting(name,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
    }

    /**
     * Same pattern as disableComponent: no call when the component is already enabled.
     */
    private fun enableComponent(name: ComponentName) {
        val status = packageManager.getComponentEnabledSetting(name)
        if (status == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) return
        packageManager.setComponentEnabledSetting(name,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
    }

    /**
     * User info is always requested; the cart count only when loginType is above -1. Runs on
     * creation and on every new intent.
     */
    private fun startTask() {
        presenter.userInfo()
        if(EbuyApp.loginType() > -1) presenter.carNumber()
    }

    /**
     * Stores the response timestamp, merges the returned user into EbuyApp.user(), then posts
     * IEvent("userInfo") on IBus for other listeners.
     */
    override fun userInfoSuccess(data: IData<UserBean>) {
        EbuyApp.user().timestamp = data.timestamp
        data.data?.convert(EbuyApp.user())
        User().findFirstCopied() ?: User()
        IBus.post(IEvent("userInfo"))
    }

    /**
     * Both branches switch to the UI thread. Tag "2004" logs the session out: it clears the stored
     * user, the token and the Ntalker session, drops every activity except LoginActivity and opens
     * the login screen. Tag "carNumber" expects an Int in mObj and updates the cart badge.
     */
    @Subscribe
    fun carNumber(event: IEvent) {
        when (event.mTag) {
            "2004" -> runOnUiThread {
                IToast.errorText(applicationContext, "登录失效，请重新登录")
                User().logOut()
                ISp.setToken("")
                EbuyApp.resetUser()
                Ntalker.getBaseInstance().logout()
                IExternal.clearExcept(LoginActivity::class.java)
                val newIntent = Intent(this@HomeActivity, LoginActivity::class.java)
                startActivity(newIntent)
            }
            "carNumber" -> runOnUiThread {
                setCarNumber(event.mObj as Int)
            }
        }
    }

    override fun carNumberSuccess(number: Int) {
        setCarNumber(number)
    }

    /**
     * 购物车标签上的数量角标
     */
    private fun setCarNumber(number: Int) {
        // The badge sits on tab 3. A count of 0 hides it, 1 to 99 shows it with margin -10, and
        // above 99 shows it with the wider margin -15. A negative count leaves the badge as it
        // was, but its color is still set on every call.
        if (number == 0) {
            ctl_home.hideMsg(3)
        } else if (number in 0..99) {
            ctl_home.showMsg(3, number)
            ctl_home.setMsgMargin(3, -10.0f, 5.0f)
        } else if (number > 99) {
            ctl_home.showMsg(3, number)
            ctl_home.setMsgMargin(3, -15.0f, 5.0f)
        }
        ctl_home.getMsgView(3).setBackgroundColor(Color.parseColor("#BA1436"))
    }

    /**
     * For a new intent: scroll home to the top, mark the mine fragment for a fresh load, switch to
     * the tab in "intentWhich" (0 if absent), handle push data after a 1500 ms delay, and
     * re-request user info and cart count.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        smoothScrollToTop(true)
        mineFragment.mIsFirstLoad = true
        setCurrentTab(intent?.getIntExtra("intentWhich", 0) ?: 0)

        onPushIntent(intent, true)
        startTask()
    }

    override fun onBackPressed() {
        // The hint shows when more than 2000 ms have passed since the last recorded press. A
        // second press within 2000 ms moves the task to the back instead of finishing it. E.g.
        // presses at 0 and 1500 ms send the app to the background; at 0 and 2500 ms both presses
        // show the hint.
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) { // 如果两次按键时间间隔大于2秒，则不切到后台
            IToast.showText(this, "再按一次程序切到后台")
            firstTime = secondTime // 更新firstTime
        } else { // 两次按键小于2秒时，切到后台
            moveTaskToBack(false)
        }
    }

    /**
     * Base-class refresh hook; it reloads the page at mPosition.
     */
    override fun refresh() {
        when(mPosition) {
            0 -> homeFragment.refresh()

            1 -> categoryFragment.refresh()

            2 -> presenter.homePageTitleModel()

            3 -> cartFragment.refresh()

            4 -> mineFragment.requestApi()
        }
    }

    fun setCurrentTab(currentTab: Int) {
        // Visitors (loginType -1) can only switch to tabs 0 and 1. Tabs 2 and 3 show the upgrade
        // dialog, and any other tab opens VisitorActivity.
        if(EbuyApp.loginType() != -1) {
            if (currentTab == 2) {
                // The flip list is loaded the first time only; after that, pull-to-refresh or
                // refresh() reload it.
                if(isFirstVip) {
                    presenter.homePageTitleModel()
                    isFirstVip = false
                }
                // First flip step: an accelerating turn from 0 to 90 degrees, where the view is
                // edge-on. Its listener then swaps the layouts and turns from 270 to 360.
                helper = RotationHelper(KEY_FIRST_INVERSE)
                helper?.applyFirstRotation(getView(), 0.0f, 90.0f, 0)
                com.gyf.immersionbar.ImmersionBar.with(this)
                        .statusBarColor(R.color.white)
                        .statusBarDarkFont(false, 0.0f)
                        .init()
            } else {
                // Other tabs set the status bar color (white for 4, transparent otherwise) and
                // then switch through selectTab.
                if(currentTab == 4) {
                    com.gyf.immersionbar.ImmersionBar.with(this)
                            .statusBarColor(R.color.white)
                            .statusBarDarkFont(false, 0.0f)
                            .init()
                } else {
                    com.gyf.immersionbar.ImmersionBar.with(this)
                            .statusBarColor(com.android.framework.R.color.transparent)
                            .statusBarDarkFont(false, 0.0f)
                            .init()
                }
                selectTab(currentTab)
            }
        } else {
            when(currentTab) {
                0,
                1 -> selectTab(currentTab)

                2,
                3 -> ShopUtils.showUpgradeDialog(this, 0)

                else -> startActivity(VisitorActivity::class.java)
            }
        }
    }

    /**
     * 首页置顶
     */
    fun smoothScrollToTop(isSmooth: Boolean) {
        // Only the home fragment scrolls, whatever tab is showing.
        homeFragment.smoothScrollToTop(isSmooth)
    }

    /**
     * 跳转分类页面
     *
     * @param fromId     要切换到的标签位置
     * @param catalogId  大于0时，分类页会显示传入分类的id的Fragment
     */
    fun setCategoryTab(fromId: Int, catalogId: Int){
        // The tab switch comes first; a catalogId of 0 or less only switches tabs.
        setCurrentTab(fromId)
        if(catalogId > 0)  categoryFragment.setIdPosition(catalogId)
    }

    private fun selectTab(position: Int) {
        // The icon pulses to half alpha and 1.2 scale for 100 ms, then back. The pager, tab bar
        // and mPosition change only when the first half ends, so for about 100 ms after the call
        // they still hold the old tab.
        val iconView = ctl_home.getIconView(position)
        com.nineoldandroids.view.ViewPropertyAnimator.animate(iconView).alpha(0.5f).scaleX(1.2f).scaleY(1.2f).setDuration(100L)
                .setListener(object : com.nineoldandroids.animation.AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: com.nineoldandroids.animation.Animator?) {
                        com.nineoldandroids.view.ViewPropertyAnimator.animate(iconView).alpha(1.0f).scaleX(1.0f).scaleY(1.0f)
                                .setDuration(100L).setListener(null as com.nineoldandroids.animation.Animator.AnimatorListener?)
                        mPosition = position
                        vp_home.currentItem = position
                        ctl_home.currentTab = position
                    }
                })
    }

    /**
     * Runs one step of the two-step flip; mOrder decides what happens when the step ends.
     */
    inner class RotationHelper(mOrder: Int) {
        var displayNext = DisplayNextView(mOrder)

        val duration = 150L

        /**
         * First step: rotates about the view's centre and attaches displayNext, whose end callback
         * schedules the layout swap. The view must be non-null and already measured for the centre
         * to be right.
         */
        fun applyFirstRotation(view: View?, start: Float, end: Float, anim: Int) {
            // 计算中心点
            val centerX = view!!.width.toFloat() / 2.0f
            val centerY = view.height.toFloat() / 2.0f
            val rotation = Rotate3dAnimation(start, end, centerX, centerY, 300.0f, true)
            setInterpolator(anim, rotation)
            rotation.setAnimationListener(displayNext)
            view.startAnimation(rotation)
        }

        /**
         * Second step: the same rotation with mReverse false and no listener, so the sequence
         * stops after it.
         */
        fun applyLastRotation(view: View?, start: Float, end: Float, anim: Int) {
            // 计算中心点
            val centerX = view!!.width.toFloat() / 2.0f
            val centerY = view.height.toFloat() / 2.0f
            val rotation = Rotate3dAnimation(start, end, centerX, centerY, 300.0f, false)
            setInterpolator(anim, rotation)
            view.startAnimation(rotation)
        }

        /**
         * anim 0 accelerates into the edge-on midpoint and 1 decelerates out of it. fillAfter
         * keeps the end pose once the animation stops, so a view left at 90 degrees stays edge-on
         * until the next step starts.
         */
        private fun setInterpolator(anim: Int, rotation: Rotate3dAnimation) {
            rotation.duration = duration
            rotation.fillAfter = true
            when(anim) {
                0 -> rotation.interpolator = AccelerateInterpolator()

                1 -> rotation.interpolator = DecelerateInterpolator()
            }
        }

        /**
         * Animation that turns its view about the vertical axis through (mCenterX, mCenterY) while
         * moving it along z by up to mDepthZ.
         */
        inner class Rotate3dAnimation(val mFromDegrees: Float, val mToDegrees: Float,
                                      val mCenterX: Float, val mCenterY: Float,
                                      val mDepthZ: Float, val mReverse: Boolean) : Animation() {

            private var mCamera: Camera? = null

            override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
                super.initialize(width, height, parentWidth, parentHeight)
                // The camera is created here, so applyTransformation relies on initialize having
                // run first.
                mCamera = Camera()
            }

            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // The angle is linear in the interpolated time, e.g. 0 to 90 at 0.5 gives 45
                // degrees.
                val degree = (mToDegrees - mFromDegrees) * interpolatedTime + mFromDegrees
                val matrix = t.matrix
                with(mCamera!!) {
                    save()
                    // Reverse recedes from depth 0 to mDepthZ over the run. Otherwise the view
                    // returns from mDepthZ to 0, e.g. 300 at the start and 150 halfway.
                    if (mReverse) {
                        translate(0.0f, 0.0f, mDepthZ * interpolatedTime)
                    } else {
                        translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime))
                    }
                    rotateY(degree)
                    getMatrix(matrix)
                    restore()
                }

                // Moving the pivot to the origin before the camera matrix and back after it makes
                // the turn happen about the centre instead of the top-left corner.
                matrix.preTranslate(-mCenterX, -mCenterY)
                matrix.postTranslate(mCenterX, mCenterY)
            }
        }

        /**
         * Only KEY_FIRST_INVERSE and KEY_SECOND_CLOCKWISE steps reach this listener, because the
         * closing steps use applyLastRotation, which attaches none.
         */
        inner class DisplayNextView(val mOrder: Int) : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                when(mOrder) {
                    /**
                     * 翻转到中间点，隐藏后，再将动画反转开始
                     * view.post往消息队列中存一个事件，保证顺序
                     */
                    KEY_FIRST_INVERSE -> getView().post(SwapViews())

                    KEY_SECOND_CLOCKWISE -> getView().post(SwapViews())
                }

            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

            inner class SwapViews : Runnable {

                /**
                 * Swaps the two layouts while the view is edge-on, then starts the closing turn:
                 * 270 to 360 into the list, or 90 to 0 back to home, both decelerating.
                 */
                override fun run() {
                    when(mOrder) {
                        KEY_FIRST_INVERSE -> {

                            findViewById<LinearLayout>(R.id.homeView).visibility = View.INVISIBLE
                            findViewById<LinearLayout>(R.id.vipView).visibility = View.VISIBLE

                            helper = RotationHelper(KEY_SECOND_INVERSE)
                            helper?.applyLastRotation(getView(), 270.0f, 360.0f, 1)
                        }

                        KEY_SECOND_CLOCKWISE -> {
                            findViewById<LinearLayout>(R.id.homeView).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.vipView).visibility = View.INVISIBLE

                            helper = RotationHelper(KEY_FIRST_CLOCKWISE)
                            helper?.applyLastRotation(getView(), 90.0f, 0.0f, 1)
                        }
                    }
                }
            }
        }
    }

    /**
     * On return from the unknown-apps settings screen (request 1000), install() is retried only
     * when the result is RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1000 -> {
                    install()
                }
            }
        }
    }

    /**
     * 开启安装权限的设置界面
     */
    private fun startInstallPermissionSettingActivity(context: Context?) {
        // A null context does nothing; a non-null one must be an Activity because of the cast.
        context?.let {
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
            (context as Activity).startActivityForResult(intent, 1000)
        }
    }

    /**
     * 判断是否已经获取安装权限，适配 Android 8.0
     */
    private fun isHasInstallPermissionWithO(context: Context?): Boolean {
        // Called only behind an Android 8.0 check, since canRequestPackageInstalls needs that
        // level. A null context counts as no permission.
        return if (context == null) false
        else context.packageManager.canRequestPackageInstalls()
    }

    companion object {
        /**
         * Intent extra carrying a category id from a push.
         */
        const val KEY_PUSH_ID = "KEY_PUSH_ID"

        /**
         * Flip-step identifiers: FIRST_INVERSE turns toward the list and SECOND_INVERSE completes
         * that turn; SECOND_CLOCKWISE turns back and FIRST_CLOCKWISE completes that one.
         */
        const val KEY_FIRST_INVERSE = 1

        const val KEY_FIRST_CLOCKWISE = 2

        const val KEY_SECOND_INVERSE = 3

        const val KEY_SECOND_CLOCKWISE = 4
    }
}
