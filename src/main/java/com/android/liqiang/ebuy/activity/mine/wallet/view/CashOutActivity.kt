/*
 * Collects a withdrawal application: account and bank fields, a bank region chosen in a dialog,
 * and one proof image. The image picker returns to onActivityResult, which keeps the compressed
 * local path in mPic. Submitting validates the form, then uploads that image. The presenter's
 * commonUploadImg callback turns the returned path into mNetPic and only then calls fetchCash to
 * send the form. The cashAddCashApply callback closes the screen. The application is therefore
 * never sent unless an upload has succeeded first.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import app.dialog.AddressPickerDialog
import app.util.load

import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.wallet.contract.ICashOutContract
import com.android.liqiang.ebuy.activity.mine.wallet.model.CashOutModel
import com.android.liqiang.ebuy.activity.mine.wallet.presenter.CashOutPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.AddressBean
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import kotlinx.android.synthetic.main.mine_wallet_activity_cash_out.*

import java.io.File

/**
 *

 * 我要提现
 *
 */
class CashOutActivity : BasePresenterActivity<CashOutPresenter, CashOutModel>(),
    ICashOutContract.View, View.OnClickListener {
    /**
     * open passes the amount as a string extra, and REQCODE_1 marks the image picker result in
     * onActivityResult.
     */
    companion object {
        const val INTENT_MONEY = "INTENT_MONEY"
        const val REQCODE_1 = 1001
        fun open(context: Context, money: String) {
            val intent = Intent(context, CashOutActivity::class.java)
            intent.putExtra(INTENT_MONEY, money)
            context.startActivity(intent)
        }
    }

    /**
     * mMoney is only displayed, mPic is the local compressed image path, and mNetPic is the
     * uploaded image address built in commonUploadImg.
     */
    private var mMoney: String? = null
    private var mPic: String? = null
    private var mNetPic: String? = null
    //开户行省市区描述信息
    private var mAddress: AddressBean = AddressBean()

    /**
     * Each region level sends its n value as the id and its v value as the name. The amount comes
     * from et_money, not from the displayed mMoney.
     */
    private fun fetchCash() {
        presenter.cashAddCashApply(
            nickname = et_account.text.toString(),
            applyMoney = et_money.text.toString(),
            areaId = mAddress.area.n,
            area = mAddress.area.v,
            bankAdress = tv_location.text.toString(),
            bankDeposit = et_bank.text.toString(),
            cityId = mAddress.city.n,
            city = mAddress.city.v,
            accountName = et_company.text.toString(),
            proofImg = mNetPic ?: "",
            provinceId = mAddress.province.n,
            province = mAddress.province.v
        )
    }

    private fun fetchUpload(pic: String) {
        presenter.commonUploadImg(file = File(pic),type = 6)
    }

    override fun getLayoutId() = R.layout.mine_wallet_activity_cash_out

    override fun initView() {
        topTitle.text = "我要提现"
        mMoney = intent.getStringExtra(INTENT_MONEY)
        tv_money.text = mMoney

        ll_checkbox.setOnClickListener(this)
        tv_location.setOnClickListener(this)
        ll_upload.setOnClickListener(this)
        iv_pic.setOnClickListener(this)
        tv_btn.setOnClickListener(this)
    }

    /**
     * Checks run in order, and the first empty field shows its toast and stops, so the user sees
     * one message at a time.
     */
    private fun isValidate(): Boolean {
        if (!cb_checkbox.isChecked) {
            IToast.showText(this, "请先阅读并同意注意事项！")
            return false
        }
        if (TextUtils.isEmpty(et_money.text.toString())) {
            IToast.showText(this, "请输入提现金额")
            return false
        }
        if (TextUtils.isEmpty(et_company.text.toString())) {
            IToast.showText(this, "请输入公司名称")
            return false
        }
        if (TextUtils.isEmpty(et_account.text.toString())) {
            IToast.showText(this, "请输入公司对公账户")
            return false
        }

        if (TextUtils.isEmpty(tv_location.text.toString())) {
            IToast.showText(this, "请选择开户行所在的地区信息")
            return false
        }
        if (TextUtils.isEmpty(et_bank.text.toString())) {
            IToast.showText(this, "请填写开户银行的名称")
            return false
        }
        if (TextUtils.isEmpty(mPic)) {
            IToast.showText(this, "请上传资质凭证")
            return false
        }
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            //选择图片
            R.id.iv_pic, R.id.ll_upload -> {
                // Opens the gallery in single-selection mode with the camera allowed and
                // compression on, and the choice comes back to onActivityResult under REQCODE_1.
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .isCamera(true)
                    .compress(true)
                    .enableCrop(false)// 是否裁剪 true or false
                    .minimumCompressSize(100)
                    .forResult(REQCODE_1)
            }
            R.id.tv_location -> {
                // The dialog is given mAddress, and on dismiss the label is refreshed from
                // mAddress.address, so the chosen region lives in that shared object.
                AddressPickerDialog.show(this, mAddress)
                    .setOnDismissListener {
                        tv_location.text = mAddress.address
                    }
            }
            //提交
            R.id.tv_btn -> {
                if (isValidate())
                    // Submitting starts with the upload; fetchCash runs only from the upload
                    // callback.
                    fetchUpload(mPic ?: "")
            }
            R.id.ll_checkbox -> {
                cb_checkbox.isChecked = !cb_checkbox.isChecked
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQCODE_1 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Single mode means only the first selection is used.
                    selectList[0].apply {
                        // compressPath is used because compression is enabled in the picker.
                        mPic = compressPath
                        iv_pic.load(mPic)
                            .setAnimationEnabled(false)
                            .into(iv_pic)
                        // Hides the upload placeholder and shows the chosen image in its place.
                        ll_pic.visibility = View.GONE
                        iv_pic.visibility = View.VISIBLE
                    }

                }
            }
        }


    }

    override fun commonUploadImg(str: String) {
        // An empty upload result stops here, so no application is sent; tapping submit again
        // repeats the upload.
        if (TextUtils.isEmpty(str)) {
            IToast.showText(this, "图片上传失败，请重试")
            return
        }
        mNetPic = StringBuilder().append("http://").append(ITools.valueString(str)).toString()
        fetchCash()
    }

    override fun cashAddCashApply() {
        IToast.showText(this, "申请成功")
        finish()
    }
}
