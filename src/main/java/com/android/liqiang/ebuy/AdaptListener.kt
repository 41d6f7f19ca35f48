/*
 * Implements AutoSize's adapt listener with empty before and after hooks, so adaptation runs
 * unchanged.
 */
package com.android.liqiang.ebuy

import android.app.Activity
import me.jessyan.autosize.onAdaptListener

class AdaptListener : onAdaptListener {
    override fun onAdaptBefore(target: Any, activity: Activity?) {

    }

    override fun onAdaptAfter(target: Any, activity: Activity?) {

    }
}
