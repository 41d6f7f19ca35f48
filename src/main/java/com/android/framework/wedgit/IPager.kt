/*
 * A ViewPager whose swiping can be switched off through noScroll, which starts as true. While
 * noScroll is set, both touch handlers return false, so finger drags never change pages, but
 * setCurrentItem can still move pages from code.
 */
package com.android.framework.wedgit

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class IPager(context: Context, attributeSet: AttributeSet) :
    ViewPager(context, attributeSet) {
    /**
     * 是否禁止滚动，true：禁止，false：可以滚动，默认禁止
     */
    @JvmField
    var noScroll = true

    /**
     * Returning false declines the touch, so no drag is tracked.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (noScroll) false else super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (noScroll) false else super.onInterceptTouchEvent(event)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item)
    }

    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, y)
    }

    /**
     * Has the same effect as assigning noScroll directly.
     */
    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll
    }

}
