package com.android.framework.http

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Points the shop's hosts at a local server. When the system property ebuy.shop.server is set
 * (e.g. http://127.0.0.1:8765), requests for those hosts go to it with the same path and query,
 * the original host in X-Forwarded-Host. Unset, requests go where the code says.
 */
class LocalServerInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val server = System.getProperty(PROPERTY)?.let { HttpUrl.parse(it) }
        if (server == null || request.url().host() !in HOSTS) return chain.proceed(request)
        val url = request.url().newBuilder()
            .scheme(server.scheme())
            .host(server.host())
            .port(server.port())
            .build()
        return chain.proceed(request.newBuilder().url(url).header("X-Forwarded-Host", request.url().host()).build())
    }

    companion object {
        const val PROPERTY = "ebuy.shop.server"
        val HOSTS = setOf("service.mall.example", "checkout.mall.example", "shop-api.example")
    }
}
