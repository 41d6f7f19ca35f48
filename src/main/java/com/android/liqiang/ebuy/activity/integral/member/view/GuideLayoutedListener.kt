/*
 * Once the highlight overlay finishes layout, attaches a guide layout to the mall_guide_anchor
 * view and shows it. The anonymous callback places the guide at the left edge and above the
 * anchor. A dashed rounded-rectangle decorator outlines the anchor. Everything goes through the
 * activity's mHightLight.
 */
package com.android.liqiang.ebuy.activity.integral.member.view

import android.graphics.RectF

import app.chat.ui.DashedRoundRectDecorator

import com.android.framework.R

import zhy.com.highlight.interfaces.HighLightInterface

class GuideLayoutedListener(private val activity: ReservefundHomeActivity) : HighLightInterface.OnLayoutCallback {
    override fun onLayouted() {
        //为指定控件添加高亮引导并显示
        activity.mHightLight.addHighLight(R.id.mall_guide_anchor, com.android.liqiang.ebuy.R.layout.mall_guide_home_changed, object : zhy.com.highlight.position.OnBaseCallback(activity.resources.getDimension(R.dimen.dp_10)) {

            override fun getPosition(rightMargin: Float,
                                     bottomMargin: Float,
                                     rectF: RectF,
                                     marginInfo: zhy.com.highlight.HighLight.MarginInfo) {
                marginInfo.leftMargin = 0f
                // Lifts the guide by anchor height plus the given bottom margin plus the
                // callback's offset, e.g. height 40, margin 100, offset 10 gives 150.
                marginInfo.bottomMargin = rectF.height() + bottomMargin + offset
            }
        }, DashedRoundRectDecorator(activity.resources.getDimension(com.android.liqiang.ebuy.R.dimen.dp_3), activity.resources.getDimension(com.android.liqiang.ebuy.R.dimen.dp_2),
                0f, activity.resources.getDimension(R.dimen.dp_10), activity.resources.getDimension(R.dimen.dp_10)))

        // Must come after addHighLight so the guide just added is part of what is shown.
        activity.mHightLight.show()
    }

}
