/*
 * A base activity that registers itself with IBus while it is alive, starts the push agent and
 * gives subclasses helpers for hiding the keyboard, reloading in the saved night mode, throttled
 * click handling and starting activities. It is abstract and leaves initView and getLayoutId from
 * IPanel to subclasses. Most startActivity overloads fill in defaults and pass through to the
 * five-argument version, which builds the Intent, adds extras and flags, runs the transition
 * animation and may finish this screen.
 */
package com.android.framework.core

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatDelegate
import com.umeng.message.PushAgent

import com.android.framework.R
import com.android.framework.external.IBind
import com.android.framework.util.IBus
import com.android.framework.util.ISp
import com.jakewharton.rxbinding3.view.clicks
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.Serializable
import java.util.concurrent.TimeUnit

abstract class IAppCompatActivity : RxAppCompatActivity(),IPanel {

    init {
        // This runs at construction, before onCreate, so vector resources are enabled before any
        // layout inflates; the setting is global, so each new instance sets it again.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes after super.onCreate and is paired with the unregister in onDestroy,
        // so bus delivery covers only the created lifetime.
        IBus.register(this)
        PushAgent.getInstance(this).onAppStart()
    }

    public override fun onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching an activity that is
        // being torn down.
        IBus.unregister(this)
        super.onDestroy()
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoftInput(){
        var view:View? = currentFocus
        // With nothing focused, a new View that is not attached to a window gives a null token, so
        // the call still runs without a null check on the view.
        if (view == null) view = View(this)
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken,0)
    }

    /**
     * 重新加载Activity
     */
    fun reload(){
        // setDefaultNightMode applies app-wide, and recreate then rebuilds this activity with the
        // theme for that mode.
        var mode:Int = if(ISp.isNight()){
            AppCompatDelegate.MODE_NIGHT_YES
        }else{
            AppCompatDelegate.MODE_NIGHT_NO
        }
        AppCompatDelegate.setDefaultNightMode(mode)
        recreate()
    }

    /** view.clicks { } as the screens write it: the same as clicks(view, onClick). */
    @JvmName("clicksOn")
    infix fun View.clicks(onClick: () -> Unit) = clicks(this, onClick)

    /**
     * Each IBind's view is bound to its onGranted callback; an empty call binds nothing.
     */
    fun clicks(vararg binds: IBind) {
        for (i in binds) {
            clicks(i.view, i.onGranted)
        }
    }

    /**
     * 根据某 View 执行某控制
     * @param view View 对象
     * @param onClick 控制
     */
    fun clicks(view: View, onClick: () -> Unit) {
        // throttleFirst lets the first click through and drops the rest for one second, so taps at
        // 0 ms and 400 ms run onClick once and a tap at 1200 ms runs it again. bindUntilEvent ends
        // the stream on DESTROY.
        view.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent<Unit>(ActivityEvent.DESTROY))
                .subscribe(object : Observer<Any> {

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Any) {
                        onClick.invoke()
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                })
    }

    /**
     * The short overloads add no flags and do not finish, but they pass animWhich 0, so the left
     * push animation plays by default.
     */
    fun startActivity(cls: Class<*>) = startActivity(cls, Bundle(), 0,
            false, 0)

    fun startActivity(cls: Class<*>, bundle: Bundle) = startActivity(
            cls, bundle, 0, false, 0)

    fun startActivity(cls: Class<*>,
                      bundle: Bundle?,
                      isFinish: Boolean) =
            startActivity(cls, bundle, 0, isFinish, 0)

    fun startActivity(cls: Class<*>, isFinish: Boolean) = startActivity(
            cls, Bundle(), 0, isFinish, 0)

    fun startActivity(cls: Class<*>,
                      isFinish: Boolean,
                      animWhich: Int) =
            startActivity(cls, Bundle(), 0, isFinish, animWhich)

    fun startActivity(cls: Class<*>,
                      bundle: Bundle?,
                      isFinish: Boolean,
                      animWhich: Int) =
            startActivity(cls, bundle, 0, isFinish, animWhich)

    fun startActivity(cls: Class<*>,
                      bundle: Bundle?,
                      flag: Int,
                      isFinish: Boolean,
                      animWhich: Int) {
        val i = Intent(this, cls)
        // A null or empty bundle adds no extras, so overloads that pass Bundle() launch with a
        // bare Intent.
        if (bundle != null && !bundle.isEmpty) {
            i.putExtras(bundle)
        }

        // A flag of 0 means no flags are added.
        if (flag != 0) {
            i.addFlags(flag)
        }

        startActivity(i)

        // 0: left push animation, 1: right push animation, others: none
        when (animWhich) {
            // overridePendingTransition comes right after startActivity so it sets the transition
            // for this launch.
            0 -> overridePendingTransition(R.anim.push_left_in, R.anim
                    .push_left_out)

            1 -> overridePendingTransition(R.anim.push_right_in, R
                    .anim.push_right_out)
        }

        // Finishing after the launch takes this screen off the back stack, so Back does not return
        // to it.
        if (isFinish) finish()
    }


    /**
     * These result-based launches add at most one extra, play no custom animation and never finish
     * this screen.
     */
    fun startActivityForResult(cls: Class<*>, requestCode: Int) {
        startActivityForResult(Intent(this, cls), requestCode)
    }

    fun startActivityForResult(cls: Class<*>, key: String,
                               value: Serializable, requestCode: Int) {
        startActivityForResult(Intent(this, cls).putExtras(Bundle().apply {
            putSerializable(key, value)
        }), requestCode)
    }

    fun startActivityForResult(cls: Class<*>, key: String, value: Parcelable,
                               requestCode: Int) {
        startActivityForResult(Intent(this, cls).putExtras(Bundle().apply {
            putParcelable(key, value)
        }), requestCode)
    }

    fun startActivityForResult(cls: Class<*>, key: String, value:
    String, requestCode: Int) {
        startActivityForResult(Intent(this, cls).putExtras(Bundle().apply {
            putString(key, value)
        }), requestCode)
    }

    fun startActivityForResult(cls: Class<*>, key: String, value:
    Boolean, requestCode: Int) {
        startActivityForResult(Intent(this, cls).putExtras(Bundle().apply {
            putBoolean(key, value)
        }), requestCode)
    }

    /**
     * Each puts one keyed value into a fresh Bundle and goes through the bundle overload, so it
     * gets the default left push animation.
     */
    fun startActivity(cls: Class<*>, key: String, value: String) =
            startActivity(cls, Bundle().apply { putString(key, value) })

    fun startActivity(cls: Class<*>, key: String, value: Int) =
            startActivity(cls, Bundle().apply { putInt(key, value) })

    fun startActivity(cls: Class<*>, key: String, value: Boolean) =
            startActivity(cls, Bundle().apply { putBoolean(key, value) })

    fun startActivity(cls: Class<*>, key: String, value: Parcelable)
            = startActivity(cls, Bundle().apply { putParcelable(key, value) })

    fun startActivity(cls: Class<*>, key: String, value: String,
                      isFinish: Boolean) =
            startActivity(cls, Bundle().apply { putString(key, value) },
            0, isFinish, 0)

    fun startActivity(cls: Class<*>, key: String, value: Int,
                      isFinish: Boolean) =
            startActivity(cls, Bundle().apply { putInt(key, value) },
                    0, isFinish, 0)

    /**
     * The flags go to Intent.addFlags in the five-argument method; 0 adds none.
     */
    fun startActivity(cls: Class<*>, key: String, value: Int, flags:
    Int, isFinish: Boolean) =
            startActivity(cls, Bundle().apply { putInt(key, value) },
                    flags, isFinish, 0)


    companion object {
        // Compile-time key strings that callers can reach without an instance.
        const val intentWhich = "intentWhich"
        const val pushExtra = "pushExtra"
        const val idExtra = "id"
    }

}
