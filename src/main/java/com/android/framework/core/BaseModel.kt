package com.android.framework.core

import android.content.Context

/**
 * Base of every model: holds the context its screen hands over on create and takes back (null) on
 * destroy.
 */
open class BaseModel : IModel {

    private var mContext: Context? = null

    override val context: Context?
        get() = mContext

    override fun setContext(context: Context?) {
        mContext = context
    }
}
