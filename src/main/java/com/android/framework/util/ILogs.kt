package com.android.framework.util

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

object ILogs {

    fun initLogger(isDebug: Boolean) {
        // isDebug is captured once here, so whether messages are loggable cannot change later.
        // Each call appends another adapter, so call this only once.
        Logger.addLogAdapter(object : AndroidLogAdapter() {
            override fun isLoggable(level: Int, tag: String?) = isDebug
        })
    }

    fun d(d: Any) {
        Logger.d(d)
    }

    // priorities: 2 verbose, 4 info, 5 warn, 6 error
    fun i(i: String) {
        Logger.log(4, null, i, null)
    }

    fun v(v: String) {
        Logger.log(2, null, v, null)
    }

    fun w(w: String) {
        Logger.log(5, null, w, null)
    }

    fun e(e: Throwable) {
        // localizedMessage may be null. The throwable is still passed along.
        Logger.log(6, null, e.localizedMessage, e)
    }

    fun e(e: String) {
        Logger.log(6, null, e, null)
    }

    fun json(str: String) {
        Logger.json(str)
    }

    fun xml(str: String) {
        Logger.xml(str)
    }
}
