/*
 * Verifies a phone number with an SMS code, either to log in a visitor or to confirm a user before
 * a password reset. initView reads the "visitor" extra into isVisitor, which sets the title and
 * picks the presenter call made on submit. The presenter answers through checkUserSuccess, which
 * forwards phone and code to ResetPasswordActivity, or touristLoginSuccess, which saves the login,
 * schedules background work and opens HomeActivity. The timer is bound to the code button, started
 * on each send and stopped in onDestroy.
 */
package com.android.liqiang.ebuy.activity.home.view

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.home.widget.LoginPlaceholderAdapter
import app.common.util.PayCallbacks
import com.android.framework.external.IBind
import com.android.framework.external.IExternal
import com.android.framework.http.IData
import com.android.framework.util.ITimer
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.contract.RetrieveVisitorContract
import com.android.liqiang.ebuy.activity.home.model.RetrieveVisitorModel
import com.android.liqiang.ebuy.activity.home.presenter.RetrieveVisitorPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.db.LoginBean
import com.android.liqiang.ebuy.service.IService
import com.android.liqiang.ebuy.wedgit.SLinearLayoutManager
import kotlinx.android.synthetic.main.activity_retrieve_visitor.*
import java.util.concurrent.TimeUnit

/**
 * @describe:找回游客密码
 */
class RetrieveVisitorActivity : BasePresenterActivity<RetrieveVisitorPresenter, RetrieveVisitorModel>(false), RetrieveVisitorContract.View {

    /**
     * Assigned only in initView; onDestroy reads it, so a destroy before initView runs would throw
     * for an uninitialized lateinit.
     */
    private lateinit var timer: ITimer
    private var isVisitor: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.activity_retrieve_visitor
    }

    override fun initView() {
        PayCallbacks.setupWindow(window)
        timer =
            ITimer(60000L, 1000L, findViewById(R.id.tv_obtain_verification_code))
        // A missing extra leaves the screen in user mode, with the default title and the checkUser
        // path.
        isVisitor = intent.getBooleanExtra(visitor,false)
        if(isVisitor){
            findViewById<TextView>(R.id.tvTitle).text = "验证身份"
        }
        recyclerView.adapter = LoginPlaceholderAdapter()
        recyclerView.layoutManager = SLinearLayoutManager(this).also {
            it.setSpeedFactor(15f)
        }
        // Scrolls toward the farthest possible position, so the list keeps moving at the speed
        // factor set just above.
        recyclerView.smoothScrollToPosition(Integer.MAX_VALUE)
        clicks(
            IBind(tv_back_login) {
                finish()
                overridePendingTransition(R.anim.push_bottom_out,R.anim.push_bottom_in)
            },
            IBind(tv_obtain_verification_code) {
                // Only the ends are trimmed and only emptiness and a length of 11 are checked, so
                // " 13800138000 " passes while "138 0013 8000" (13 chars) is rejected; digits are
                // not checked.
                val phone = et_input_phone.text.toString().trim()
                when {
                    phone.isEmpty() -> IToast.showText(this, "请输入手机号")
                    phone.length != 11 -> IToast.showText(this, "请输入正确的手机号")
                    else -> {
                        // The countdown starts before the request is sent, so it runs even if
                        // sending fails.
                        timer.start()
                        presenter.sendMessage(phone)
                        et_input_verification_code.requestFocus()
                    }
                }
            },
            IBind(tv_submit) {
                // The keyboard is hidden first, so it closes even when a check below fails.
                hideSoftInput()
                val phone: String = et_input_phone.text.toString().trim()
                val code: String = et_input_verification_code.text.toString().trim()
                when {
                    phone.isEmpty() -> IToast.showText(this, "请输入手机号")
                    phone.length != 11 -> IToast.showText(this, "请输入正确的手机号")
                    // Checks run in order and only the first failure is shown, so an empty code is
                    // reported only once the phone is valid.
                    code.isEmpty() -> IToast.showText(this, "请输入验证码")
                    else -> {
                        if (isVisitor) {
                            presenter.touristLogin(phone, code)
                        } else {
                            presenter.checkUser(phone, code)
                        }
                    }
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // onFinish runs before cancel, so its effect on the code button happens even though the
        // countdown is stopped early.
        timer.onFinish()
        timer.cancel()
    }

    companion object{
        /**
         * Intent extra key that callers set to true to open this screen in visitor mode.
         */
        const val visitor = "visitor"
    }

    override fun checkUserSuccess(phone: String, code: String, data: IData<Any>) {
        val bundle = Bundle()
        bundle.putString("phone", phone)
        bundle.putString("code", code)
        startActivity(ResetPasswordActivity::class.java, bundle, true)
    }

    override fun touristLoginSuccess(data: IData<LoginBean>) {
        // The login is stored before any work is scheduled or HomeActivity starts.
        EbuyApp.saveLoginBean(data.data)
        val workManager = WorkManager.getInstance()
        // All pending work is cancelled, so only this single updateApp request stays queued; it
        // waits for a connection and, on retry, backs off linearly: 10 s, then 20 s, then 30 s.
        workManager.cancelAllWork()
        val request = OneTimeWorkRequest.Builder(
            IService::class.java).
            addTag("updateApp").
            setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS).
            setConstraints(Constraints.Builder().
                setRequiredNetworkType(NetworkType.CONNECTED).
                build()).
            build()
        workManager.enqueue(request)
        startActivity(HomeActivity::class.java, true, 1)
        IExternal.onProfileSignIn("platform", "android")
    }
}
