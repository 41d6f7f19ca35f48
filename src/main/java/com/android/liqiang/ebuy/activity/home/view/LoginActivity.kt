/*
 * Runs the login screen: the login tap trims and checks the phone and password, then hands them to
 * the presenter, which calls back loginSuccess. That callback stores the returned login bean and
 * replaces any pending WorkManager work with one network-bound IService job. It then opens
 * HomeActivity with this screen's extras and reports the sign-in. A showPassword flag, flipped on
 * each eye tap, keeps the field's masking and icon in step, and the back key sends the task to the
 * background instead of closing the screen.
 */
package com.android.liqiang.ebuy.activity.home.view

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import app.common.util.PayCallbacks
import app.home.widget.LoginPlaceholderAdapter

import com.android.framework.external.IBind
import com.android.framework.external.IExternal
import com.android.framework.http.IData
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.AgreementActivity
import com.android.liqiang.ebuy.activity.home.contract.LoginContract
import com.android.liqiang.ebuy.activity.home.model.LoginModel
import com.android.liqiang.ebuy.activity.home.presenter.LoginPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.db.LoginBean
import com.android.liqiang.ebuy.service.IService
import com.android.liqiang.ebuy.wedgit.SLinearLayoutManager

import kotlinx.android.synthetic.main.activity_login.*

import java.util.concurrent.TimeUnit

class LoginActivity : BasePresenterActivity<LoginPresenter, LoginModel>(), LoginContract.View {
    /**
     * True while the password is masked, so the next eye tap reveals it; it starts true because
     * initView masks the field.
     */
    private var showPassword: Boolean = true

    override fun loginSuccess(data: IData<LoginBean>) {
        EbuyApp.saveLoginBean(data.data)
        val workManager = WorkManager.getInstance()
        //先取消已有的任务，再加入需联网执行的更新任务
        workManager.cancelAllWork()
        // Linear backoff means a retried run waits about 10 s, then 20 s, then 30 s, growing by
        // 10000 ms per attempt.
        val workBuilder = OneTimeWorkRequest.Builder(IService::class.java)
            .addTag("updateApp")
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // With this constraint WorkManager holds the job until a network connection is available.
        workBuilder.setConstraints(constraints)
        workManager.enqueue(workBuilder.build())
        startActivity(HomeActivity::class.java, intent.extras, true, 1)

        IExternal.onProfileSignIn("platform", "android")

    }

    override fun initView() {
        PayCallbacks.setStatusBarTextColor(window)

        // Start masked, with the cursor at the end and the hide icon, matching showPassword being
        // true.
        et_input_login_pass.transformationMethod = PasswordTransformationMethod.getInstance()
        et_input_login_pass.setSelection(et_input_login_pass.text.toString().length)
        iv_eye_img.setImageResource(R.mipmap.ic_password_hide)
        recyclerView.adapter = LoginPlaceholderAdapter()
        val linearLayoutManager = SLinearLayoutManager(this)
        linearLayoutManager.setSpeedFactor(15f)//调整手指滑动速率
        recyclerView.layoutManager = linearLayoutManager
        // Targets the largest possible position so the scroll heads toward the end of whatever the
        // adapter holds.
        recyclerView.smoothScrollToPosition(Int.MAX_VALUE)

        // Prefills the stored phone, so only the password needs typing when one is saved.
        et_input_login_phone.setText(EbuyApp.userInfo().phone)

        clicks(
                IBind(tv_login) {
                    val phone = et_input_login_phone.text.toString().trim()
                    val pass = et_input_login_pass.text.toString().trim()
                    // Inputs are trimmed first, so a field of only spaces counts as empty; the
                    // phone is checked before the password, so at most one toast appears per tap.
                    when {
                        phone.isEmpty() -> IToast.showText(this, "请输入用户名或手机号")
                        pass.isEmpty() -> IToast.showText(this, "请输入密码")
                        else -> {
                            hideSoftInput()
                            presenter.login(phone, pass)
                        }
                    }
                },
                IBind(tv_visitor) {
                    startActivity(RetrieveVisitorActivity::class.java, "visitor", true)
                },
                IBind(tv_forget_password) { startActivity(RetrieveVisitorActivity::class.java) },
                IBind(tv_agreement) {
                    // Both agreement links open the same screen and differ only in the intentWhich
                    // extra, 1 here and 5 below.
                    startActivity(AgreementActivity::class.java, "intentWhich", 1)
                },
                IBind(tv_agreement2) {
                    startActivity(AgreementActivity::class.java, "intentWhich", 5)
                },
                IBind(iv_eye_img) {
                    // Each branch swaps icon and transformation together, moves the cursor back to
                    // the end of the text and flips showPassword, so the next tap takes the other
                    // branch.
                    if (showPassword) {
                        iv_eye_img.setImageResource(R.mipmap.ic_password_visible)
                        et_input_login_pass.transformationMethod = HideReturnsTransformationMethod.getInstance()
                        et_input_login_pass.setSelection(et_input_login_pass.text.toString().length)
                        showPassword = !showPassword
                    } else {
                        iv_eye_img.setImageResource(R.mipmap.ic_password_hide)
                        et_input_login_pass.transformationMethod = PasswordTransformationMethod.getInstance()
                        et_input_login_pass.setSelection(et_input_login_pass.text.toString().length)
                        showPassword = !showPassword
                    }
                }

        )
    }

    override fun getLayoutId() = R.layout.activity_login

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back press is handled, and repeats from a held key fall through to super;
        // moveTaskToBack keeps this activity alive in the background instead of finishing it, and
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
