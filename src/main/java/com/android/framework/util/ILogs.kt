/*
 * Wraps the Orhanobut Logger behind short level-named methods. initLogger must run first to add an
 * Android adapter. That adapter's isLoggable returns the given flag for every level and tag, so
 * passing false silences all output.
 */
package com.android.framework.util

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

object ILogs {

    /**
     * Each call adds another adapter, so calling it twice prints every line twice.
     */
    fun initLogger(isDebug: Boolean) {
        Logger.addLogAdapter(object : AndroidLogAdapter() {
            override fun isLoggable(level: Int, tag: String?) = isDebug
        })
    }

    fun d(d: Any) {
        Logger.d(d)
    }

    fun i(i: String) {
        Logger.log(Logger.INFO, null, i, null)
    }

    fun v(v: String) {
        Logger.log(Logger.VERBOSE, null, v, null)
    }

    fun w(w: String) {
        Logger.log(Logger.WARN, null, w, null)
    }

    /**
     * Logs the throwable's localized message together with its stack trace. The message itself may
     * be null.
     */
    fun e(e: Throwable) {
        Logger.log(Logger.ERROR, null, e.localizedMessage, e)
    }

    fun e(e: String) {
        Logger.log(Logger.ERROR, null, e, null)
    }

    fun json(str: String) {
        Logger.json(str)
    }

    fun xml(str: String) {
        Logger.xml(str)
    }
}
