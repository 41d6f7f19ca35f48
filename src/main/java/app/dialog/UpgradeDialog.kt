/*
 * Centered dialog that shows one of two upgrade images chosen by upgradeType and offers to open
 * UpgradeActivity.
 */
package app.dialog

import app.common.core.base.GlideApp
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import app.util.AppUtils
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.member.view.UpgradeActivity
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.base.BaseDialog
import kotlinx.android.synthetic.main.dlg_upgrade.*

class UpgradeDialog(var mContext: Context, var upgradeType: Int) : BaseDialog(mContext) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dlg_upgrade)
        setWindow(
            Gravity.CENTER_HORIZONTAL, getDimension(context, R.dimen.x550),
            getDimension(context, R.dimen.x649), true
        )
        // Only 0 and 1 load an image; any other type leaves upgradeBg with whatever the layout
        // gives it.
        when (upgradeType) {
            0 -> AppUtils.loadWithOptions(
                     R.mipmap.upgrade_partner,
                    GlideApp.with(upgradeBg.context), false, upgradeBg
            )
            1 -> AppUtils.loadWithOptions(
                R.mipmap.upgrade_super_partner,
                GlideApp.with(upgradeBg.context), false, upgradeBg
            )
        }
        close.setOnClickListener {
            dismiss()
        }
        // Casts mContext to BaseActivity, so a dialog built with any other kind of Context throws
        // ClassCastException when this button is tapped.
        sure.setOnClickListener {
            (mContext as BaseActivity).startActivity(UpgradeActivity::class.java)
            dismiss()
        }
    }

    companion object {
        /**
         * Unlike AddressPickerDialog.show, returns nothing, so the caller keeps no handle on the
         * dialog.
         */
        fun show(context: Context, upgradeType: Int) {
            val d = UpgradeDialog(context, upgradeType)
            if (!d.isShowing) d.show()
        }
    }
}
