package com.android.framework.http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request and its response through IHttp.logInterceptor, at the level the last
 * IHttp.build call set.
 */
class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = IHttp.logInterceptor.intercept(chain)
}
