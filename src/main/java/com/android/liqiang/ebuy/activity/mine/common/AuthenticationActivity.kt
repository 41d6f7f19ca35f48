/*
 * Shows the qualification-verification screen by adding one step fragment to a container, chosen
 * from the account's isAuth2 state. initView maps that state to a STEP_ constant, and toStep maps
 * the constant to a show method. Each show method adds a fragment unless state is already saved.
 * On destroy, all pending WorkManager work is cancelled and one network-bound IService job is
 * enqueued.
 */
package com.android.liqiang.ebuy.activity.mine.common

import android.content.Context
import android.content.Intent

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.fragment.mine.common.AuthenticationStep3Fragment
import com.android.liqiang.ebuy.fragment.mine.common.AuthenticationStepFragment
import com.android.liqiang.ebuy.service.IService

import kotlinx.android.synthetic.main.activity_authentication.*

import java.util.concurrent.TimeUnit

class AuthenticationActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_authentication
    }

    override fun initView() {
        topTitle.text = "用户资质认证"
        // A step restored with the activity is already in the container
        if (supportFragmentManager.findFragmentById(R.id.fl_fragmentContainer) != null) return
        // Map the account's auth state to the step to show
        when (EbuyApp.user().isAuth2) {
            // State 0 starts at the first step, 1 shows success and 3 shows failure. Values 2, 4,
            // 5 and 6 all show the in-progress page. Any other value adds no fragment and leaves
            // the container empty.
            0 -> {
                toStep(STEP_1)
            }
            1 -> {
                // Example: isAuth2 1 becomes STEP_3_SUCCESS (3), and showStep3Success then passes
                // 1 to getInstance. The state codes and the STEP_ values differ and must not be
                // mixed.
                toStep(STEP_3_SUCCESS)
            }
            2 -> {
                toStep(STEP_3_DOING)
            }
            3 -> {
                toStep(STEP_3_FAIL)
            }
            4 -> {
                toStep(STEP_3_DOING)
            }
            5 -> {

                toStep(STEP_3_DOING)
            }
            6 -> {

                toStep(STEP_3_DOING)

            }
        }
    }

    /**
     * STEP_2 has an empty branch, so it shows nothing. Each step uses add rather than replace, so
     * calling toStep again stacks a second fragment over the first.
     */
    fun toStep(step: Int) {
        when (step) {
            STEP_1 -> {
                showStep1()
            }
            STEP_2 -> {

            }
            STEP_3_DOING -> {
                showStep3Doing()
            }
            STEP_3_SUCCESS -> {
                showStep3Success()
            }
            STEP_3_FAIL -> {
                showStep3Fail()
            }
        }
    }

    private fun showStep3Fail() {
        // Committing after state is saved throws IllegalStateException, so the step is skipped
        // instead. The same guard opens each show method.
        if (supportFragmentManager.isStateSaved) return
        supportFragmentManager.beginTransaction().apply {
            // getInstance receives 2 here, 1 for success and 0 for in progress.
            add(R.id.fl_fragmentContainer, AuthenticationStep3Fragment.getInstance(2), null)
        }.commit()
    }

    private fun showStep3Success() {
        if (supportFragmentManager.isStateSaved) return
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fl_fragmentContainer, AuthenticationStep3Fragment.getInstance(1), null)
        }.commit()
    }

    private fun showStep3Doing() {
        if (supportFragmentManager.isStateSaved) return
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fl_fragmentContainer, AuthenticationStep3Fragment.getInstance(0), null)
        }.commit()
    }

    private fun showStep1() {
        if (supportFragmentManager.isStateSaved) return
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fl_fragmentContainer, AuthenticationStepFragment(), null)
        }.commit()
    }

    companion object {
        const val STEP_1 = 0
        const val STEP_2 = 1
        const val STEP_3_DOING = 2
        const val STEP_3_SUCCESS = 3
        const val STEP_3_FAIL = 4
        fun open(context: Context) {
            context.startActivity(Intent(context, AuthenticationActivity::class.java))
        }
    }

    override fun onDestroy() {
        val workManager = WorkManager.getInstance()
        // Cancels every unfinished work request of the app, not only earlier ones tagged userInfo.
        workManager.cancelAllWork()
        // Schedule a user info refresh once the network is available
        val constraints = Constraints.Builder()
        // The job starts only while a network connection is available, and until then it stays
        // queued.
        constraints.setRequiredNetworkType(NetworkType.CONNECTED)
        // If the worker asks for a retry, the delays grow linearly from 10000 ms: 10 s, then 20 s,
        // then 30 s.
        val request = OneTimeWorkRequest.Builder(IService::class.java)
                .addTag("userInfo")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                .setConstraints(constraints.build())
                .build()
        workManager.enqueue(request)
        super.onDestroy()
    }
}
