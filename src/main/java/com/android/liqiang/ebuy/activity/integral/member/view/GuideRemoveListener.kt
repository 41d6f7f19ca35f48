/*
 * On guide removal, records the hint as shown on the activity and in ISp, which initView reads
 * later.
 */
package com.android.liqiang.ebuy.activity.integral.member.view

import com.android.framework.util.ISp

import zhy.com.highlight.interfaces.HighLightInterface

class GuideRemoveListener(private val activity: ReservefundHomeActivity) : HighLightInterface.OnRemoveCallback {
    override fun onRemove() {
        activity.mHasShowHint = true
        ISp.setHasShowMall(true)
    }

}
