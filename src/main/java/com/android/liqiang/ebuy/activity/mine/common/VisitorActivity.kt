/*
 * Shows a guest version of the profile screen: a header with nickname and background images, a
 * four-column grid of entries from getMine, and buttons to go back, open the upgrade dialog, or
 * log in. The login button ends the current session first and then opens LoginActivity. The grid
 * entries are built from two parallel arrays.
 */
package com.android.liqiang.ebuy.activity.mine.common

import app.common.core.base.GlideApp
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import app.chat.ui.ShopUtils
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import cn.xiaoneng.uiapi.Ntalker
import com.android.framework.external.IBind
import com.android.framework.external.IExternal
import com.android.framework.util.ISp
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.view.LoginActivity
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.data.db.User
import com.android.liqiang.ebuy.fragment.home.view.MineFragment
import kotlinx.android.synthetic.main.activity_visitor.*

//游客页面
class VisitorActivity: BaseActivity(false) {
    override fun initView() {
        goAuth.visibility = View.VISIBLE
        tvGoAuth1.text = "成为星河商城会员，享受低至一折的采购！"
        tvGoAuth2.text = ""
        mineTopTitle.text = EbuyApp.userInfo().nick
        AppUtils.loadWithOptions(R.drawable.members_bg, GlideApp.with(rlMineTop.context),
                        false, rlMineTop)
        AppUtils.loadWithOptions(R.drawable.grid_bg, GlideApp.with(cardBottom.context),
                        false, cardBottom)
        iv_level.setImageResource(R.drawable.ic_level_marks)
        mineList.layoutManager = GridLayoutManager(this, 4)
        mineList.setHasFixedSize(true)
        mineList.isNestedScrollingEnabled = false
        // The adapter is never stored; bindToRecyclerView attaches it to mineList, and it renders
        // each entry's icon and title.
        object : BaseQuickAdapter<MineFragment.MineData, BaseViewHolder>(R.layout.mine_item, getMine()) {
            override fun convert(helper: BaseViewHolder?, item: MineFragment.MineData?) {
                val view = helper?.getView<ImageView>(R.id.iv_icon)!!
                AppUtils.loadWithOptions(item?.pic!!, GlideApp.with(view.context), false, view)
                helper?.setText(R.id.tv_title, item.title)
            }
        }.bindToRecyclerView(mineList)
        clicks(
                IBind(rlLogin) {
                    // Clears the stored user, the saved token, app-level state and the chat login.
                    // All other activities except LoginActivity are then closed before
                    // LoginActivity starts, so the login screen is left alone on the back stack.
                    User().logOut()
                    ISp.setToken("")
                    EbuyApp.onLogout()
                    Ntalker.getBaseInstance().logout()
                    IExternal.clearExcept(LoginActivity::class.java)
                    startActivity(Intent(this@VisitorActivity, LoginActivity::class.java))
                },
                IBind(goAuth) {
                    // Opens the shared upgrade dialog with mode 1.
                    ShopUtils.showUpgradeDialog(this@VisitorActivity, 1)
                },
                IBind(rlBack){
                    finish()
                }
        )
    }

    private val mMineSubT =
            arrayOf(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "")
    private val mMineSubI =
            intArrayOf(
            )

    // Pairs icon i with title i. The entry count comes from the titles array, so mMineSubI must
    // hold at least as many entries as mMineSubT.
    private fun getMine(): List<MineFragment.MineData> {
        return ArrayList<MineFragment.MineData>().apply {
            repeat(mMineSubT.size) {
                add(MineFragment.MineData(mMineSubI[it], mMineSubT[it]))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_visitor
    }
}
