/*
 * Shows a seller's name and qualification image, both taken from the starting intent's
 * "sellerName" and "paperImg" extras, with the image loaded by Glide into iv_avatar.
 */
package com.android.liqiang.ebuy.activity.goods.view

import android.text.TextUtils
import app.common.core.base.GlideApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.goods.contract.QualificationContract
import com.android.liqiang.ebuy.activity.goods.model.QualificationModel
import com.android.liqiang.ebuy.activity.goods.presenter.QualificationPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import kotlinx.android.synthetic.main.activity_qualification.*

class QualificationActivity : BasePresenterActivity<QualificationPresenter, QualificationModel>(), QualificationContract.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_qualification
    }

    override fun initView() {
        topTitle.text = "工商资质"
        var sellerName = intent.getStringExtra("sellerName")
        var paperImg = intent.getStringExtra("paperImg")
        tv_name.text = sellerName
        // A null or empty path skips Glide, leaving iv_avatar as the layout sets it.
        if (!TextUtils.isEmpty(paperImg)) {
            GlideApp.with(this@QualificationActivity).load(paperImg).into(iv_avatar)
        }
        iv_avatar.setOnClickListener {
            // Only checks the image path; tapping has no further effect
            TextUtils.isEmpty(paperImg)
        }
    }
}
