/*
 * Uses reflection to release what a static field of an external class holds. If that field is set,
 * a map inside the object it refers to is emptied, and then the static field is cleared. Any
 * exception along the way is printed instead of thrown.
 */
package com.android.framework.util

import com.tencent.a.a.a.a.g

object IFixLeak {
    fun cleanWXLeak() {
        try {
            val targetClz = g::class.java
            var field = targetClz.getDeclaredField("V")
            field.run {
                this.isAccessible = true
                val mContext = this[targetClz]

                if (mContext != null) {
                    val mapField = g::class.java.getDeclaredField("U")
                    mapField.run {
                        this.isAccessible = true
                        (this[mContext as g] as MutableMap<*, *>).clear()
                    }
                }
                // This runs even when the field was already null, so the field ends up null either
                // way.
                field.set(targetClz, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
