package com.android.framework.util

import b.w.a.a
import b.w.a.e_2

object ILogs {

    fun initLogger(isDebug: Boolean) {
        // isDebug is captured once here, so whether messages are loggable cannot change later.
        // Each call appends another adapter, so call this only once.
        e_2.a.b_4.add(object : a() {
            override fun isLoggable(level: Int, tag: String?) = isDebug
        })
    }

    fun d(d: Any) {
        e_2.a.a(d)
    }

    // priorities: 2 verbose, 4 info, 5 warn, 6 error
    fun i(i: String) {
        e_2.a.a(4, null, i)
    }

    fun v(v: String) {
        e_2.a.a(2, null, v)
    }

    fun w(w: String) {
        e_2.a.a(5, null, w)
    }

    fun e(e: Throwable) {
        // localizedMessage may be null. The throwable is still passed along.
        e_2.a.a(6, e, e.localizedMessage)
    }

    fun e(e: String) {
        e_2.a.a(6, null, e)
    }

    fun json(str: String) {
        e_2.a.a(str)
    }

    fun xml(str: String) {
        e_2.a.b(str)
    }
}
