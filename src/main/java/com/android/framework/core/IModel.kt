package com.android.framework.core

import android.content.Context

/**
 * A model holds a Context that implementers must supply.
 */
interface IModel {

    var context: Context

}
