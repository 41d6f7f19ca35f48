/*
 * A RadioGroup that lays out its children as wrapping rows instead of one line. onMeasure measures
 * every child and adds up row widths and heights to size itself when the spec is not exact.
 * onLayout repeats the same row-breaking walk with the final width to place each child. Every
 * child's layoutParams must be a MarginLayoutParams, because both passes cast to it.
 */
package com.android.framework.wedgit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup

class IRadio : RadioGroup {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        val sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = View.MeasureSpec.getMode(widthMeasureSpec)
        val sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        val modeHeight = View.MeasureSpec.getMode(heightMeasureSpec)
        // Children are measured with this group's own specs, so padding is not subtracted from the
        // space they may take.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val childCount = childCount
        //记录如果是wrap_content，设置为的宽高
        var width = 0
        var height = 0

        //记录每一行的宽度和高度
        var lineWidth = 0
        var lineHeight = 0

        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            val cParams = childView.layoutParams as MarginLayoutParams

            val childWidth = childView.measuredWidth + cParams.leftMargin + cParams.rightMargin

            // A child that would push the row past sizeWidth starts a new row, and the finished
            // row's width and height go into the totals. Example: with sizeWidth 300, no padding
            // and three children each 120 wide, the third gives 360 > 300, so it opens row two.
            // The width becomes 240 and the height is both rows added together.
            if (lineWidth + childWidth + (paddingLeft + paddingRight) > sizeWidth) {
                width = Math.max(lineWidth, width)
                lineWidth = childWidth
                height += lineHeight
                lineHeight = childView.measuredHeight + cParams.topMargin + cParams.bottomMargin
            } else {
                lineWidth += childWidth
                lineHeight = Math.max(lineHeight, childView.measuredHeight + cParams.topMargin + cParams.bottomMargin)
            }

            // The break check never closes the last row, so its height and width are added here.
            // With no children the loop never runs and the content size stays 0.
            if (i == childCount - 1) {
                height += lineHeight
                width = Math.max(lineWidth, width)
            }
        }
        // EXACTLY keeps the parent's size. AT_MOST and UNSPECIFIED both use the content size plus
        // padding, and the result is passed to setMeasuredDimension as a plain pixel size.
        widthMeasureSpec =
            if (modeWidth == View.MeasureSpec.EXACTLY) sizeWidth else width + paddingLeft + paddingRight
        heightMeasureSpec =
            if (modeHeight == View.MeasureSpec.EXACTLY) sizeHeight else height + paddingBottom + paddingTop
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        // 控件的宽度
        val width = r - l
        //指针，记录当前布局的childView的left,top坐标
        var left = paddingLeft
        var top = paddingTop
        //记录每一行的最大高度
        var lineHeight = 0

        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            val cParams = childView.layoutParams as MarginLayoutParams

            // Despite their names, leftMargin and rightMargin hold the x positions where the
            // child's margin box starts and ends. They are used only for the overflow test below.
            val leftMargin = left + cParams.leftMargin
            val rightMargin = leftMargin + childView.measuredWidth + cParams.rightMargin

            // 满行
            if (rightMargin + paddingRight > width) {
                //放置在下一行
                left = paddingLeft
                top += lineHeight
                //更新最大高度
                lineHeight = childView.measuredHeight + cParams.topMargin + cParams.bottomMargin
            } else {
                // On the same row, the row height is the tallest margin box so far, and a later
                // break adds it to top.
                lineHeight = Math.max(
                    lineHeight,
                    childView.measuredHeight + cParams.topMargin + cParams.bottomMargin
                )
            }

            // The child is placed inside its margins. Example: left 10, leftMargin 4 and width 50
            // give lc 14 and rc 64, and then left moves on by 4 + 50 + rightMargin.
            val lc = left + cParams.leftMargin
            val tc = top + cParams.topMargin
            val rc = lc + childView.measuredWidth
            val bc = tc + childView.measuredHeight

            childView.layout(lc, tc, rc, bc)

            left += cParams.leftMargin + childView.measuredWidth + cParams.rightMargin
        }
    }
}
