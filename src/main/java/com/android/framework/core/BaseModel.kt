package com.android.framework.core

import android.content.Context

/**
 * Base of every screen's model: holds the Context its screen sets on creation and clears with null
 * on destruction. Subclasses add their API calls.
 */
open class BaseModel : IModel {

    private var mContext: Context? = null

    override val context: Context?
        get() = mContext

    override fun setContext(context: Context?) {
        mContext = context
    }
}
