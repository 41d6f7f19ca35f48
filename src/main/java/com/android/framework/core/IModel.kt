package com.android.framework.core

import android.content.Context

/**
 * A model holds a Context that its screen sets, and clears with null.
 */
interface IModel {

    val context: Context?

    fun setContext(context: Context?)

}
