/*
 * Provides a shared activity shell. onCreate inflates a common base layout with a back button and
 * a title bar, then inflates the subclass layout from getLayoutId into its content_all container.
 * Depending on loadingType it creates the loading dialog, a LoadSir page-state service over that
 * container, or both, and only then calls initView. Subclasses override refresh and
 * getRefreshLayout: LoadSir's reload goes through onRetry to refresh, and finishRefresh closes the
 * pull-to-refresh state. A network-change receiver is registered on each onResume and unregistered
 * on each onPause, so the two calls stay paired.
 */
package com.android.liqiang.ebuy.base

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.loadsir.BooleanCallbackConvertor
import app.loadsir.EmptyCallback
import app.loadsir.ErrorCallback
import app.loadsir.LoadingCallback
import com.trello.rxlifecycle3.LifecycleTransformer
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.android.framework.core.IAppCompatActivity
import com.android.framework.external.ID
import com.android.framework.wedgit.ILoading
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.goods.view.GoodsDetailActivity
import com.android.liqiang.ebuy.service.NetChangeReceiver
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

abstract class BaseActivity : IAppCompatActivity {
    private var hasTitle = true
    constructor()
    /**
     * hasTitle decides later in onCreate whether the topAll title bar is shown or set to GONE.
     */
    constructor(hasTitle: Boolean) : this() {
        this.hasTitle = hasTitle
    }
    constructor(hasTitle: Boolean, loadingType: Int) : this(hasTitle) {
        this.loadingType = loadingType
    }
    // 1: loading dialog only, 2: page states only, otherwise both
    private var loadingType = 0
    /**
     * Created in onCreate, so it already exists when onResume registers it.
     */
    private lateinit var receiver: NetChangeReceiver

    companion object {
        /**
         * Each action here is added to the IntentFilter in registerReceiver, so the receiver gets
         * system-dialog-close, connectivity and Wi-Fi state broadcasts.
         */
        val register = arrayOf("android.intent.action.CLOSE_SYSTEM_DIALOGS", "android.net.conn.CONNECTIVITY_CHANGE", "android.net.wifi.WIFI_STATE_CHANGED", "android.net.wifi.STATE_CHANGE")
    }

    private lateinit var loading: ILoading
    private lateinit var mLoadSir: LoadService<Boolean>
    /**
     * JvmName renames the generated getter to rootView so it does not clash on the JVM with the
     * explicit getView() below, which returns the same view.
     */
    @get:JvmName("rootView") lateinit var view: View
    fun getView(): View = view
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        // Inflated with no parent because it becomes the whole content view on the next line.
        view = LayoutInflater.from(this).inflate(R.layout.activity_base, null)
        setContentView(view)
        view.findViewById<TextView>(R.id.back_ispl)?.apply {
            setOnClickListener {
                finish()
            }
        }
        // A layout id of 0 means the subclass supplies no layout; otherwise it is attached
        // directly inside content_all.
        if (getLayoutId() != 0)
            LayoutInflater.from(this).inflate(getLayoutId(), view.findViewById<ViewGroup>(R.id.content_all), true)
        when (loadingType) {
            0x01 -> loading = ILoading(this)
            // getLoadSir registers on content_all, so it must run after view is set and the
            // subclass layout is inflated.
            0x02 -> mLoadSir = getLoadSir()
            else -> {
                loading = ILoading(this)
                mLoadSir = getLoadSir()
            }
        }
        receiver = NetChangeReceiver()

        // Runs after the layout and loading helpers exist, so subclasses can call showLoading or
        // the showPage methods here.
        initView()
        if (hasTitle) {
            findViewById<RelativeLayout>(R.id.topAll)?.also {
                it.visibility = View.VISIBLE
            }
        } else {
            findViewById<RelativeLayout>(R.id.topAll)?.also {
                it.visibility = View.GONE
            }
        }

    }

    fun <T> bindLifecycle(): LifecycleTransformer<T> {
        // Rx streams composed with this transformer are disposed when the activity reaches
        // DESTROY.
        return bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY)
    }

    open fun refresh() {

    }

    open fun getRefreshLayout(): RefreshLayout? {
        return null
    }

    /**
     * With the default getRefreshLayout returning null, none of these calls does anything.
     */
    fun finishRefresh(success: Boolean) {
        //finish下拉刷新状态
        getRefreshLayout()?.finishRefresh()
        // On success the no-more-data flag is cleared and load-more ends; on failure load-more is
        // marked as having no more data.
        if (success) {
            getRefreshLayout()?.resetNoMoreData()
            getRefreshLayout()?.finishLoadMore()
        } else {
            getRefreshLayout()?.finishLoadMoreWithNoMoreData()
        }
    }

    fun showLoading() {
        loading?.show()
    }

    fun hideLoading() {
        loading?.dismiss()
    }

    fun showMsg(msg: String) {
        IToast.showText(this, msg)
    }

    /**
     * The LoadSir reload listener calls this, so by default a retry reruns refresh.
     */
    open fun onRetry() {
        refresh()
    }

    fun openGoods(gId: String) {
        openGoods(gId, "")
    }

    fun openGoods(type: Int, gId: String) {
        openGoods(type, gId, "")
    }

    fun openGoods(gId: String, which: String)  {
        openGoods(0, gId, which, false)
    }

    fun openGoods(type: Int, gId: String, which: String)  {
        openGoods(type, gId, which, false)
    }

    /**
     * The two-argument overloads pass "", so intentWhich is left out. For example, openGoods("42")
     * sends type 0, whichSelected false, and ID(0, "42") under "id".
     */
    fun openGoods(type: Int, gId: String, which: String, whichSelected: Boolean) {
        val bundle = Bundle()
        if (which.isNotEmpty()) {
            bundle.putString("intentWhich", which)
        }
        bundle.putBoolean("whichSelected", whichSelected)
        bundle.putParcelable("id", ID(type, gId))
        startActivity(GoodsDetailActivity::class.java, bundle)
    }


    open fun initStatusBar() {
        com.gyf.immersionbar.ImmersionBar.with(this).apply {
            statusBarColor(com.android.framework.R.color.transparent)
            navigationBarColor(R.color.font_commen_3)
            navigationBarDarkIcon(true, 0f)
            statusBarDarkFont(true, 0f)
            init()
        }
    }

    private fun registerReceiver() {

        val filter = IntentFilter()
        for (action in register) {
            filter.addAction(action)

        }

        registerReceiver(receiver, filter)

    }

    override fun onResume() {
        // Registered before super.onResume and undone in onPause, so the receiver is never
        // registered twice.
        registerReceiver()
        super.onResume()
    }

    override fun onPause() {
        unregisterReceiver(receiver)
        super.onPause()
    }

    open fun showPageWithConvertor(convert: Boolean) {
        mLoadSir?.showWithConvertor(convert)
    }

    open fun showPageEmpty() {
        mLoadSir?.showCallback(LoadingCallback::class.java)
    }

    open fun showPageLoading() {
        mLoadSir?.showCallback(EmptyCallback::class.java)
    }

    open fun showPageError() {
        mLoadSir?.showCallback(ErrorCallback::class.java)
    }

    open fun showPage() {
        mLoadSir?.showSuccess()
    }

    open fun getLoadSir(): LoadService<Boolean> {
        // The reload listener routes to onRetry, and the cast matches the Boolean convertor that
        // showPageWithConvertor feeds.
        return LoadSir.getDefault().register(view.findViewById<View>(R.id.content_all), Callback.OnReloadListener { onRetry() }, BooleanCallbackConvertor()) as LoadService<Boolean>
    }

    override fun onStop() {
        // the loading dialog is not created for loadingType 2
        if (::loading.isInitialized) {
            loading.dismiss()
        }
        super.onStop()
    }
}
