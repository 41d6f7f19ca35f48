/*
 * Shows the signed-in user's profile: the nickname, the avatar, and header, card and avatar-ring
 * images chosen from verification state and member level. Tapping the avatar label opens a
 * single-image picker, and the picked compressed file goes to the presenter's uploadImg. Its
 * uploadSuccess callback passes the returned address to updateUserIcon, and updateIconSuccess then
 * queues a background user-info refresh and redraws the avatar. Tapping the nickname row opens
 * ModifyNickActivity, and onActivityResult writes the name it returns into the label.
 * onActivityResult tells the two flows apart by request code.
 */
package com.android.liqiang.ebuy.activity.mine.setting.view

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import app.chat.ui.ImageLoader

import app.common.core.base.GlideApp

import com.android.framework.external.IBind
import com.android.framework.http.IData
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.setting.contract.PersonalContract
import com.android.liqiang.ebuy.activity.mine.setting.model.PersonalModel
import com.android.liqiang.ebuy.activity.mine.setting.presenter.PersonalPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.service.IService
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import java.io.File
import java.util.concurrent.TimeUnit

@Suppress("LocalVariableName")
class PersonalActivity : BasePresenterActivity<PersonalPresenter, PersonalModel>(), PersonalContract.View {
    /**
     * Request code for the nickname editor; onActivityResult compares against it only after the
     * CHOOSE_REQUEST check fails.
     */
    private val mRequestCode = 0xbd
    /**
     * Reached once the presenter has saved the new avatar address; the lambda is evaluated inside
     * update only after the refresh work is queued.
     */
    override fun updateIconSuccess(imgUrl: String) {
        update {
            imgUrl
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.topTitle).text = "个人资料"
        findViewById<TextView>(R.id.name).text = EbuyApp.userInfo().nick
        ImageLoader.loadImageWithOptions(findViewById(R.id.cyclePic),  EbuyApp.userInfo().userHeadIcourl, R.mipmap.user_default)
        // Header, card and avatar ring images depend on verification state and member level
        when {
            // This branch leaves the avatar ring background as the layout defines it; the other
            // branches replace it.
            EbuyApp.userInfo().isAuth2 != 1 ->{ loadWithOptions(R.mipmap.mine_normal_bg,findViewById(R.id.rlMineTop),false)
                loadWithOptions(R.mipmap.mem_vip_mask_bg,findViewById(R.id.cardBottom),false)}
            EbuyApp.memberType() == 2 -> {
                loadWithOptions(R.mipmap.mem_partner_bg,findViewById(R.id.rlMineTop),false)
                loadWithOptions(R.mipmap.mem_partner_mask_bg,findViewById(R.id.cardBottom),false)
                findViewById<FrameLayout>(R.id.cyclePicBg).setBackgroundResource(R.mipmap.mem_head_ck_bg)
            }
            EbuyApp.memberType() == 3 -> {
                loadWithOptions(R.mipmap.mem_center_bg,findViewById(R.id.rlMineTop),false)
                loadWithOptions(R.mipmap.mem_center_mask_bg,findViewById(R.id.cardBottom),false)
                findViewById<FrameLayout>(R.id.cyclePicBg).setBackgroundResource(R.mipmap.mem_head_center_bg)
            }
            EbuyApp.memberType() == 1 -> {
                loadWithOptions(R.mipmap.mem_gold_bg,findViewById(R.id.rlMineTop),false)
                loadWithOptions(R.mipmap.mem_vip_mask_bg,findViewById(R.id.cardBottom),false)
                findViewById<FrameLayout>(R.id.cyclePicBg).setBackgroundResource(R.mipmap.mem_head_gold_bg)
            }
            EbuyApp.memberType() == 0 -> {
                loadWithOptions(R.mipmap.mem_vip_bg,findViewById(R.id.rlMineTop),false)
                loadWithOptions(R.mipmap.mem_vip_mask_bg,findViewById(R.id.cardBottom),false)
                findViewById<FrameLayout>(R.id.cyclePicBg).setBackgroundResource(R.mipmap.mem_head_vip_bg)
            }
        }
        clicks(
                IBind(findViewById<TextView>(R.id.tv_update_user_img)) {
                    // Allows one image with the camera offered and compression on. The result
                    // comes back to onActivityResult under CHOOSE_REQUEST, where the first item's
                    // compressPath is uploaded.
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.SINGLE)
                            .maxSelectNum(1)
                            .isCamera(true)
                            .compress(true)
                            .cropCompressQuality(60)
                            .minimumCompressSize(100)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                },
                IBind(findViewById<RelativeLayout>(R.id.rl_nick_name)) {
                    startActivityForResult(ModifyNickActivity::class.java,mRequestCode)
                }
        )
    }

    /**
     * Loads a drawable resource through GlideApp into the view; option goes to
     * setAnimationEnabled, and every caller here passes false.
     */
    private fun loadWithOptions(resId: Int, image: ImageView, option: Boolean) {
        GlideApp.with(image.context).load(resId).setAnimationEnabled(option).into(image)
    }

    override fun uploadSuccess(data: IData<String>) {
        presenter.updateUserIcon("http://"+data.data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are ignored for both request codes.
        if (resultCode== Activity.RESULT_OK){
            if (requestCode==PictureConfig.CHOOSE_REQUEST){
                // The picker result may be null or empty; only the first item is uploaded, and 5
                // is passed to the presenter as given.
                val lists: MutableList<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
                if (lists != null && lists.isNotEmpty()) {
                   presenter.uploadImg(File(lists[0].compressPath),5)
                }
            }else if (requestCode==mRequestCode){
                // The editor is expected to return an Intent carrying the new name in the
                // "nickName" extra; only this label is updated here.
                val stringExtra = data!!.getStringExtra("nickName")
                findViewById<TextView>(R.id.name).setText(stringExtra)
            }
        }
    }

    /**
     * Queues one IService run tagged "userInfo" that waits for a network connection and retries
     * with linear backoff starting at the minimum delay. It then draws the avatar from avatarUrl,
     * with user_default as the placeholder.
     */
    private fun update(avatarUrl: () -> String) {
        val mWorkManager = WorkManager.getInstance()
        // cancelAllWork cancels every queued request in this WorkManager, not only the "userInfo"
        // ones, before the new request is added.
        mWorkManager.cancelAllWork()
        val dataRequest = OneTimeWorkRequest.Builder(IService::class.java)
                .addTag("userInfo")
                .setBackoffCriteria(
                        BackoffPolicy.LINEAR, OneTimeWorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS
                )
                .setConstraints(
                        Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                )
                .build()
        mWorkManager.enqueue(dataRequest)
        ImageLoader.loadImageWithOptions(findViewById(R.id.cyclePic),  avatarUrl(), R.mipmap.user_default)

    }

    override fun getLayoutId() = R.layout.activity_personal


}
