package com.android.liqiang.ebuy.activity.integral.member.view

import com.android.framework.util.ISp

import p.a.a.b.a

class GuideRemoveListener(private val activity: ReservefundHomeActivity) : a.d_2 {
    override fun onRemove() {
        // Updates both the in-memory flag and the stored flag, so the guide stays hidden in this
        // instance and after a restart.
        activity.mHasShowHint = true
        ISp.setHasShowMall(true)
    }

}
