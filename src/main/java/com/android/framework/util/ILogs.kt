package com.android.framework.util

import com.orhanobut.logger.AndroidLogAdapter as a
import com.orhanobut.logger.Logger as e_2

object ILogs {

    fun initLogger(isDebug: Boolean) {
        // isDebug is captured once here, so whether messages are loggable cannot change later.
        // Each call appends another adapter, so call this only once.
        e_2.addLogAdapter(object : a() {
            override fun isLoggable(level: Int, tag: String?) = isDebug
        })
    }

    fun d(d: Any) {
        e_2.d(d)
    }

    // priorities: 2 verbose, 4 info, 5 warn, 6 error
    fun i(i: String) {
        e_2.log(4, null, i, null)
    }

    fun v(v: String) {
        e_2.log(2, null, v, null)
    }

    fun w(w: String) {
        e_2.log(5, null, w, null)
    }

    fun e(e: Throwable) {
        // localizedMessage may be null. The throwable is still passed along.
        e_2.log(6, null, e.localizedMessage, e)
    }

    fun e(e: String) {
        e_2.log(6, null, e, null)
    }

    fun json(str: String) {
        e_2.json(str)
    }

    fun xml(str: String) {
        e_2.xml(str)
    }
}
