/*
 * Serves as a base fragment that wraps its inflated layout in a LoadSir page-state service, shows
 * a dialog loading indicator, stays registered on the event bus from creation to destruction, and
 * holds back the first data load until the view exists and the page is visible. Subclasses supply
 * the layout id and initView, load data in refresh, and switch page states through the showPage
 * helpers. The navigation and goods helpers forward to the host activity, so that activity must be
 * an IAppCompatActivity, or a BaseActivity for openGoods.
 */
package com.android.liqiang.ebuy.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.loadsir.BooleanCallbackConvertor
import app.loadsir.EmptyCallback
import app.loadsir.ErrorCallback
import app.loadsir.LoadingCallback
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.components.support.RxFragment
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.android.framework.core.IAppCompatActivity
import com.android.framework.core.IPanel
import com.android.framework.external.IBind
import com.android.framework.external.ID
import com.android.framework.util.IBus
import com.android.framework.wedgit.ILoading
import com.android.framework.wedgit.IToast
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

abstract class BaseFragment : RxFragment(), IPanel {

    /**
     * Built in onAttach from the host activity; onStop, showLoading and hideLoading all touch it,
     * so calling them before attach throws on the uninitialized lateinit.
     */
    private lateinit var loading : ILoading
    private lateinit var mLoadService: LoadService<Boolean>
    /**
     * Read from getLoadSir in onViewCreated; when non-null it takes precedence over mLoadService
     * in every showPage helper.
     */
    private var mCustomLoadService: LoadService<Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Balanced by IBus.unregister in onDestroy.
        IBus.register(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException unless the host activity implements IAppCompatActivity.
        loading = ILoading(context as IAppCompatActivity)
    }
    override fun onStop() {
        super.onStop()
        loading.dismiss()
    }

    fun isAlive(): Boolean {
        // The cast throws when the fragment is not attached, because context is then null.
        return !(context as Activity).isFinishing
    }

    override fun onDestroy() {
        super.onDestroy()
        IBus.unregister(this)
    }

    /**
     * Override to send page states to a LoadService registered on some other view; it is read only
     * once, in onViewCreated.
     */
    open fun getLoadSir(): LoadService<Boolean>? = null

    open fun getRefreshLayout() : RefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        var v = inflater.inflate(getLayoutId(), container, false)
        // LoadSir wraps v in its own container, and returning loadLayout instead of v is what puts
        // the state layer into the hierarchy; a tap on a retry state calls onRetry, and
        // showWithConvertor hands its Boolean to BooleanCallbackConvertor to choose the state.
        mLoadService = LoadSir.getDefault().register(v, Callback.OnReloadListener {
            onRetry()
        }, BooleanCallbackConvertor()) as LoadService<Boolean>
        return mLoadService.loadLayout
    }

    open fun onRetry(){
        refresh()
    }

    /**
     * Empty by default; mayLoadData calls it for the first visible load and onRetry calls it
     * again.
     */
    open fun refresh(){

    }

    fun showPage(){
        (mCustomLoadService ?: mLoadService).showSuccess()
    }

    fun showPageEmpty(){
        (mCustomLoadService ?: mLoadService).showCallback(EmptyCallback::class.java)
    }

    fun showPageError(){
        (mCustomLoadService ?: mLoadService).showCallback(ErrorCallback::class.java)
    }

    fun showPageLoading(){
        (mCustomLoadService ?: mLoadService).showCallback(LoadingCallback::class.java)
    }

    fun showPageWithConvertor(b:Boolean){
        (mCustomLoadService ?: mLoadService).showWithConvertor(b)
    }

    /**
     * The custom service is taken before initView, and the view flag is set before mayLoadData, so
     * a fragment that is already visible loads as soon as its view is ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCustomLoadService = getLoadSir()
        initView()
        mIsViewInited = true
        mayLoadData()
    }

    private var mIsViewInited = false
    private var mIsVisibleToUser = false
    // Loads data once, when the view exists and the page is visible.
    private fun mayLoadData(){
        // All three must hold: if setUserVisibleHint(true) arrives before the view exists, this
        // returns and onViewCreated triggers the load later. Because mIsVisibleToUser starts
        // false, a fragment that never receives a visible hint never loads on its own.
        if(mIsViewInited && mIsFirstLoad && mIsVisibleToUser){
            refresh()
            // After the first load, later visibility changes do nothing until mIsFirstLoad is set
            // back to true.
            mIsFirstLoad = false
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mIsVisibleToUser = isVisibleToUser
        mayLoadData()
    }

    fun showLoading() {
        loading.show()
    }

    fun hideLoading() {
        loading.dismiss()
    }

    /**
     * Always ends the pull-to-refresh; success ends load-more normally, and false marks the list
     * as having no more data. Nothing happens when getRefreshLayout returns null.
     */
    fun finishRefresh(success: Boolean) {
        getRefreshLayout()?.finishRefresh()
        if (success) {
            getRefreshLayout()?.finishLoadMore()
        } else {
            getRefreshLayout()?.finishLoadMoreWithNoMoreData()
        }
    }

    fun showMsg(msg: String) {
        IToast.showText(context as Activity, msg)
    }

    /**
     * Public and mutable, so setting it back to true lets the next view-created or visible event
     * call refresh again.
     */
    var mIsFirstLoad = true

    fun startActivity(c: Class<*>) {
        (context as IAppCompatActivity).startActivity(c)
    }

    fun startActivity(c: Class<*>, key: String, value: String) {
        (context as IAppCompatActivity).startActivity(c, key, value)
    }

    fun startActivity(c: Class<*>, key: String, value: Int) {
        (context as IAppCompatActivity).startActivity(c, key, value)
    }

    fun startActivity(c: Class<*>, key: String, value: Parcelable) {
        (context as IAppCompatActivity).startActivity(c, key, value)
    }

    fun startActivity(c: Class<*>, b: Bundle) {
        (context as IAppCompatActivity).startActivity(c, b)
    }

    fun startActivity(c: Class<*>, b: Bundle, hasResult: Boolean, requestCode: Int) {
        (context as IAppCompatActivity).startActivity(c, b, 0, hasResult, requestCode)
    }

    fun startActivity(c: Class<*>, hasTarget: Boolean, targetId: Int) {
        (context as IAppCompatActivity).startActivity(c, Bundle(), 0, hasTarget, targetId)
    }

    /**
     * The id is passed under the key "id".
     */
    fun startActivityForResult(c: Class<*>, id: ID, requestCode: Int) {
        (context as IAppCompatActivity).startActivityForResult(c, "id", id, requestCode)
    }

    fun openGoods(id: String) {
        (context as BaseActivity).openGoods(id)
    }

    fun openGoods(id: String, which: String) {
        (context as BaseActivity).openGoods(id, which)
    }

    fun openGoods(id: String, which: String, isFavor: Boolean) {
        (context as BaseActivity).openGoods(0, id, which, isFavor)
    }

    fun openGoods(id: Int, gId: String) {
        (context as BaseActivity).openGoods(id, gId)
    }

    /**
     * Delegates to RxFragment's bindToLifecycle, so a composed stream ends at the lifecycle event
     * matching the one when it was subscribed.
     */
    fun <T> bindLifecycle(): LifecycleTransformer<T> {
        return bindToLifecycle()
    }

    /** view.clicks { } : the same throttled click as clicks(view) { }. */
    @JvmName("viewClicks") fun View.clicks(onGranted: () -> Unit) = clicks(this, onGranted)

    /**
     * throttleFirst keeps the first tap and drops every tap in the following second: taps at 0,
     * 400 and 1200 ms run onGranted for 0 and 1200 only.
     */
    fun clicks(view: View, onGranted: () -> Unit) {
        view.clicks().throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Any) {
                        onGranted()
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    fun clicks(vararg ib: IBind) {
        // Binds each IBind's view to its own callback with the same one-second throttle.
        ib.forEach { clicks(it.view, it.onGranted) }
    }

}
