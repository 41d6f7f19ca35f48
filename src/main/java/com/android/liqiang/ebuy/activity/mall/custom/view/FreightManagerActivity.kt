/*
 * Shows two mutually exclusive freight options, shop and user, and saves the chosen one. The
 * selection lives in the tags of rlShop and rlUser, which are always set to opposite values "1"
 * and "0", so the rlShop tag alone encodes the choice. Each tap flips the selection and sends the
 * rlShop tag to the presenter. On success, the tag is written to EbuyApp.user.isFreight and the
 * user is saved, so the next initView restores it.
 */
package com.android.liqiang.ebuy.activity.mall.custom.view

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.helper.save
import com.android.framework.external.IBind
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.custom.contract.IFreightManagerContract
import com.android.liqiang.ebuy.activity.mall.custom.model.FreightManagerModel
import com.android.liqiang.ebuy.activity.mall.custom.presenter.FreightManagerPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity

class FreightManagerActivity : BasePresenterActivity<FreightManagerPresenter, FreightManagerModel>(), IFreightManagerContract.View {
    /**
     * Grey used for unselected text. It must be set before chooseUser or chooseShop runs, because
     * the default 0 is a fully transparent colour.
     */
    private var color: Int = 0
    override fun initView() {
        this.findViewById<TextView>(R.id.topTitle).text = "运费设置"
        color = Color.parseColor("#999999")
        // isFreight 0 selects the user option and 1 selects the shop option. Any other value
        // leaves both tags unset.
        when (EbuyApp.user.isFreight) {
            0 -> chooseUser()
            1 -> chooseShop()
        }
        clicks(IBind(findViewById<RelativeLayout>(R.id.rlShop)) { clickShop() },
                IBind(findViewById<RelativeLayout>(R.id.rlUser)) { clickUser() })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_freight_manager
    }

    /**
     * Tapping the shop option while it is already selected switches to the user option, so every
     * tap toggles and sends an update.
     */
    private fun clickShop() {
        if ("1" == ITools.valueString(findViewById<RelativeLayout>(R.id.rlShop).tag))
            chooseUser()
        else
            chooseShop()
        updateLogistics()
    }

    /**
     * Mirrors clickShop: tapping the selected user option switches to the shop option.
     */
    private fun clickUser() {
        if ("1" == ITools.valueString(findViewById<RelativeLayout>(R.id.rlUser).tag))
            chooseShop()
        else
            chooseUser()
        updateLogistics()
    }

    /**
     * Styles user as selected and shop as unselected, and sets the rlShop tag to "0" and the
     * rlUser tag to "1".
     */
    private fun chooseUser() {
        findViewById<LinearLayout>(R.id.llShop).setBackgroundResource(R.drawable.edit_bg)
        findViewById<TextView>(R.id.tvShop).setTextColor(color)
        findViewById<TextView>(R.id.tvShopDesc).setTextColor(color)
        findViewById<View>(R.id.shopCheck).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlShop).tag = "0"
        findViewById<LinearLayout>(R.id.llUser).setBackgroundResource(R.drawable.custom_bg)
        findViewById<TextView>(R.id.tvUser).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.tvUserDesc).setTextColor(Color.WHITE)
        findViewById<View>(R.id.userCheck).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlUser).tag = "1"
    }

    /**
     * Styles shop as selected and user as unselected, and sets the rlShop tag to "1" and the
     * rlUser tag to "0".
     */
    private fun chooseShop() {
        findViewById<LinearLayout>(R.id.llShop).setBackgroundResource(R.drawable.custom_bg)
        findViewById<TextView>(R.id.tvShop).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.tvShopDesc).setTextColor(Color.WHITE)
        findViewById<View>(R.id.shopCheck).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlShop).tag = "1"
        findViewById<LinearLayout>(R.id.llUser).setBackgroundResource(R.drawable.edit_bg)
        findViewById<TextView>(R.id.tvUser).setTextColor(color)
        findViewById<TextView>(R.id.tvUserDesc).setTextColor(color)
        findViewById<View>(R.id.userCheck).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlUser).tag = "0"
    }

    /**
     * Sends "1" when the shop option is selected and "0" when the user option is selected,
     * together with the mall id as a string.
     */
    private fun updateLogistics() {
//        id：集分商城id
        presenter.updateLogistics(findViewById<RelativeLayout>(R.id.rlShop).tag as String, EbuyApp.user.jfMallId.toString())
    }

    override fun onUpdateLogistics() {
        // Converts the rlShop tag back to an int, so "1" is stored as 1 and matches the shop
        // branch in initView.
        EbuyApp.user.isFreight = ITools.valueInt(findViewById<RelativeLayout>(R.id.rlShop).tag)
        EbuyApp.user.save()
        showMsg("运费设置成功！")
    }
}
