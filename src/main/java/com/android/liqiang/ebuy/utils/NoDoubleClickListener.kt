package com.android.liqiang.ebuy.utils

import android.view.View

/**
 * Click listener that drops a second click arriving within [MIN_CLICK_DELAY] ms of the last
 * accepted one, so a quick double tap runs the action once.
 */
abstract class NoDoubleClickListener : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > MIN_CLICK_DELAY) {
            lastClickTime = now
            onNoDoubleClick(v)
        }
    }

    abstract fun onNoDoubleClick(v: View)

    companion object {
        const val MIN_CLICK_DELAY = 1000L
    }
}
