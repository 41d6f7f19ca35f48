/*
 * Callback that receives a bottom list dialog, the tapped position and the item text.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.inter

import app.dialog.BottomListDialog

interface OnItemClickListener {
    fun itemClick(dialog: BottomListDialog, position: Int, item: String)
}
