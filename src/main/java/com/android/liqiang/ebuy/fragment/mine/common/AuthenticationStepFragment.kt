/*
 * Collects a company name, a legal person, a contact, a watermarked business-license photo and the
 * agreement consent, then submits them in two asynchronous steps. Pressing next validates the
 * form, fills data and asks the presenter to upload the photo. onCommonUploadImg adds the returned
 * URL to data and commits it. onCommitAuthInfoSuccess moves the host to step 2 and schedules
 * background work. mPic1 is set only in onActivityResult, so validate blocks submission until a
 * photo has been picked and saved.
 */
package com.android.liqiang.ebuy.fragment.mine.common

import app.common.core.base.GlideApp
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import cn.xiaoneng.image.BitmapUtil
import com.android.framework.external.IBind
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.common.PhotoViewActivity
import com.android.liqiang.ebuy.activity.home.AgreementActivity
import com.android.liqiang.ebuy.activity.mine.common.AuthenticationActivity
import com.android.liqiang.ebuy.base.BasePresenterFragment
import com.android.liqiang.ebuy.fragment.mine.common.contract.IAuthenticationStepContract
import com.android.liqiang.ebuy.fragment.mine.common.model.AuthenticationStepModel
import com.android.liqiang.ebuy.fragment.mine.common.presenter.AuthenticationStepPresenter
import com.android.liqiang.ebuy.service.IService
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.fragment_step.*
import app.util.AppUtils
import app.common.util.ListConverter
import lib.watermark.core.WatermarkProcessor
import lib.watermark.core.model.WatermarkItem
import lib.watermark.core.model.WatermarkParams
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class AuthenticationStepFragment : BasePresenterFragment<AuthenticationStepPresenter, AuthenticationStepModel>(), IAuthenticationStepContract.View {

    override fun getLayoutId(): Int = R.layout.fragment_step

    /*选择营业执照照片的请求码*/
    private val REQCODE_1 = 1001


    /*数据*/
    var data = hashMapOf<String, Any>()
    /**
     * Local path of the saved watermarked photo. It is null until a photo is picked, and validate
     * rejects null or empty values.
     */
    private var mPic1: String? = null

    override fun initView() {

        // Starts selected, so the consent check in validate passes unless the selection changes.
        tv_check.isSelected = true

        clicks(
            IBind(tv_next) {
                if (validate()) {
                    // Cleared first so entries from an earlier attempt, such as licenseUrl, do not
                    // remain in the map.
                    data.clear()
                    data["userName"] = et_companyname.text.toString()
                    data["legalName"] = et_corporation.text.toString()
                    data["contact"] = et_phone.text.toString()
                    // Submission continues in onCommonUploadImg once the presenter reports the
                    // upload result.
                    fetchUploadPics()
                }
            },
            IBind(ll_hint_pic1) {
                PhotoViewActivity.open(requireActivity(), R.mipmap.pic_zhizhao)
            },
            IBind(iv_pic1) { openPictureSelector(REQCODE_1) },

            IBind(tv_agreement) {
                startActivity(AgreementActivity::class.java, "intentWhich", 0)
            }
        )

        AppUtils.loadWithOptions(
            R.mipmap.pic_zhizhao, GlideApp.with(
                iv_hint1.context
            ), false, iv_hint1
        )
    }


    /**
     * 上传营业执照照片
     */
    private fun fetchUploadPics() {
        // mPic1 is not null here because validate ran first. The 4 is passed to the presenter as
        // is.
        presenter.commonUploadImg(mPic1!!, 4)
    }


    /**
     * 验证表单
     */
    private fun validate(): Boolean {
        // The checks run in order. The first one that fails shows its toast and returns false, so
        // only one message appears at a time.
        if (TextUtils.isEmpty(et_companyname.text.toString())) {
            IToast.showText(context as Activity, "请输入企业用户名称")
            return false
        }
        if (TextUtils.isEmpty(et_corporation.text.toString())) {
            IToast.showText(context as Activity, "请输入法人名称")
            return false
        }
        if (TextUtils.isEmpty(et_phone.text.toString())) {
            IToast.showText(context as Activity, "请输入联系方式")
            return false
        }
        if (mPic1.isNullOrEmpty()) {
            IToast.showText(requireContext(), "请上传营业执照照片")
            return false
        }

        if (!tv_check.isSelected) {
            IToast.showText(requireContext(), "请阅读并同意《注册账户须知》")
            return false
        }

        return true
    }


    override fun onCommitAuthInfoSuccess() {
        (requireActivity() as AuthenticationActivity).toStep(2)
        // cancelAllWork cancels every unfinished request in this WorkManager instance, not only
        // ones tagged userInfo.
        val workManager = WorkManager.getInstance()
        workManager.cancelAllWork()
        // A one-time IService job that waits for a connected network. Its retries back off
        // linearly from 10000 ms: 10 s, then 20 s, then 30 s.
        val build = OneTimeWorkRequestBuilder<IService>().setBackoffCriteria(
            BackoffPolicy.LINEAR,
            10000, TimeUnit.MILLISECONDS
        ).setConstraints(
            Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        )
            .addTag("userInfo")
            .build()
        workManager.enqueue(build)
    }

    override fun onCommonUploadImg(pics: String) {
        // The uploaded image result passes through ListConverter.wrap before it is stored under
        // licenseUrl.
        data["licenseUrl"] = ListConverter.wrap(pics)
        // Sends the whole map, with the three text fields filled in by the next button, to the
        // presenter.
        presenter.commitAuthInfo(data)
    }


    private fun openPictureSelector(requestCode: Int) {
        // Single-image gallery with a camera option and compression on. Cropping is off, so the
        // result carries a compressPath that onActivityResult reads.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).selectionMode(PictureConfig.SINGLE)
            .isCamera(true).compress(true).enableCrop(false).minimumCompressSize(100).forResult(requestCode)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)


        // These watermark settings are built for every result, cancelled ones too. They are used
        // only for RESULT_OK with REQCODE_1.
        val watermarkParams = WatermarkParams("仅供示例商城企业资质认证使用").apply {
            position.apply {
                x = 0.1
                y = 0.2
            }
            textColor = Color.WHITE
            shadowBlurRadius = 0.1f
            shadowOffsetX = 5f
            shadowOffsetY = 5f
            shadowColor = Color.BLUE
            textAlpha = 150
            position.rotation = 30
            textSize = 20
        }

        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                REQCODE_1 -> {
                    // Takes the first selected item, which relies on the result holding at least
                    // one entry.
                    val selectList = PictureSelector.obtainMultipleResult(data)[0]
                    val mPicPath = selectList.compressPath
                    // The watermarked bitmap becomes the preview, and its saved path becomes
                    // mPic1. The file name drops everything up to the last "/". For example,
                    // "/sdcard/a.jpg" gives "a.jpg".
                    val outputImage: (Bitmap) -> Unit = {
                        val watermarkProcessor = WatermarkProcessor(
                            requireContext(), it, null, ArrayList<WatermarkItem>(),
                            watermarkParams, ArrayList<WatermarkParams>(), false
                        )
                        iv_pic1.setImageBitmap(watermarkProcessor.outputImage)
                        mPic1 = ITools.saveBmp2Gallery(
                            iv_pic1.context,
                            watermarkProcessor.outputImage,
                            mPicPath.substring(mPicPath.lastIndexOf("/") + 1),
                            false
                        )

                    }
                    // 先读取图片尺寸计算采样率，再按采样率解码图片
                    val uri = Uri.fromFile(File(mPicPath))
                    // The same Options object serves both decode passes, so the second pass reuses
                    // the measured sample size and config.
                    val options = BitmapFactory.Options()
                    var stream: InputStream? = null
                    try {
                        stream = iv_pic1.context.contentResolver.openInputStream(uri)
                        // With inJustDecodeBounds set, the first pass fills only outWidth and
                        // outHeight and allocates no pixels.
                        options.inJustDecodeBounds = true
                        options.inDither = true
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888
                        BitmapFactory.decodeStream(stream, null, options)
                        // BitmapFactory reduces each dimension by this factor. For example, with
                        // inSampleSize 2, a 4000x3000 image decodes to 2000x1500.
                        options.inSampleSize =
                            BitmapUtil.calculateInSampleSize(options, options.outWidth, options.outHeight)
                        options.inJustDecodeBounds = false
                        // The first decode consumed the stream, so it is closed and the URI is
                        // opened again for the real decode.
                        stream?.close()
                        stream = iv_pic1.context.contentResolver.openInputStream(uri)
                        outputImage(BitmapFactory.decodeStream(stream, null, options))
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } finally {
                        try {
                            // Closes whichever stream is still open, whether or not decoding
                            // succeeded.
                            stream?.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // ll_pic1 is hidden after any RESULT_OK pick, even when decoding failed.
                    ll_pic1.visibility = View.GONE

                }

            }
        }
    }
}
