/*
 * Collects a new nickname, submits it through the presenter and, on success, schedules a
 * network-bound background job before handing the nickname back to the caller. initView wires the
 * confirm button. The presenter later calls updateNickSuccess, which cancels queued WorkManager
 * work and enqueues one IService run tagged "userInfo". It then returns RESULT_OK with the
 * nickname under the "nickName" extra.
 */
package com.android.liqiang.ebuy.activity.mine.setting.view

import android.app.Activity
import android.content.Intent
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.setting.contract.ModifyNickContract
import com.android.liqiang.ebuy.activity.mine.setting.model.ModifyNickModel
import com.android.liqiang.ebuy.activity.mine.setting.presenter.ModifyNickPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.service.IService
import kotlinx.android.synthetic.main.activity_edit_nickname.*
import java.util.concurrent.TimeUnit

class ModifyNickActivity : BasePresenterActivity<ModifyNickPresenter, ModifyNickModel>(),
    ModifyNickContract.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_edit_nickname
    }

    override fun initView() {
        topTitle.text = "编辑用户昵称"

        clicks(tv_sure_update) {
            hideSoftInput()
            var content = et_nicer_name.text.toString()

            // Whitespace-only input such as "   " trims to empty and is rejected here, so the
            // presenter only receives a non-blank, trimmed name.
            if (content.trim().isEmpty()) {
                IToast.showText(this, "用户名不能为空")
            } else {
                presenter.updateUserNick(et_nicer_name.text.toString().trim())
            }
        }
    }

    override fun updateNickSuccess(nickName: String) {
        //取消全部后台任务
        val workManager = WorkManager.getInstance()
        // cancelAllWork clears every request of the app, not only earlier "userInfo" jobs, so runs
        // queued by repeated edits do not pile up.
        workManager.cancelAllWork()
        //联网后重新获取用户信息
        val builder = OneTimeWorkRequest.Builder(IService::class.java)
            .addTag("userInfo")
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        builder.setConstraints(constraints)
        workManager.enqueue(builder.build())
        // 返回修改后的昵称
        val returnIntent = Intent().apply {
            putExtra("nickName", nickName)
        }
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    companion object {
        const val nickName = "nickName"
    }
}
