/*
 * Builds Retrofit services on an OkHttpClient with a 10 MB disk cache and 30-second timeouts.
 * Every request passes the interceptors in the order they are added: headers, local server,
 * logging and then cache policy. One flag switches between cache-aware behaviour and forcing the
 * network. HeaderInterceptor stamps each request with platform constants and values read from ISp
 * at call time. CacheInterceptor rewrites the request's cache directive according to
 * Constance.getConnected() and also rewrites the response's Cache-Control.
 */
package com.android.framework.http

import android.content.Context
import com.android.framework.external.Constance
import com.android.framework.util.ISp
import com.android.framework.util.ITools
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * 描述  http 连接配置
 *
 */
object IHttp {

    /**
     * 设置缓存大小，这里设置最大为10M
     */
    const val cacheSize: Long = 1024 * 1024 * 10

    /**
     * One shared instance, so every build call resets its level for all holders.
     */
    val logInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()

    /**
     * 构建 OkHttpClient
     */
    fun build(cache: Cache, header :Boolean,log :Boolean):OkHttpClient{
        if(log){
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        }else{
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        }
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)//写超时
        builder.readTimeout(30, TimeUnit.SECONDS)
        // Application interceptors run in this order before OkHttp's cache, so headers are present
        // when the cache policy is applied.
        builder.addInterceptor(HeaderInterceptor())//如果有header写回到自己的Interceptor
        builder.addInterceptor(LocalServerInterceptor())
        builder.addInterceptor(LoggingInterceptor())
        // As an application interceptor it sets the request cache policy before the cache lookup.
        builder.addInterceptor(CacheInterceptor(header))
        // As a network interceptor it also rewrites server responses before OkHttp's cache stores
        // them.
        builder.addNetworkInterceptor(CacheInterceptor(header))
        builder.cache(cache)
        return  builder.build()
    }

    /**
     * Retrofit tries converter factories in the order added, so IConverterFactory claims IData
     * results and Jackson handles every other type.
     */
    fun <T> create(context: Context,service:Class<T>,header :Boolean,log :Boolean): T{
        // Each create call builds a new Cache and client over the directory returned by
        // ITools.getCacheDir.
        val cache = Cache(ITools.getCacheDir(context),IHttp.cacheSize)
        //@ 创建okhttp连接
        val okHttp = build(cache,header, log)
        //@ 添加解析, 根据不同的解析后面要增加
        return Retrofit.Builder()
            .client(okHttp)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(IConverterFactory())//自定义的
            .addConverterFactory(JacksonConverterFactory.create())
            .baseUrl("http://www.baidu.com")
            .build()
            .create(service)
    }

    /**
     * 缓存处理重写OkHttp中的Interceptor，并重写 intercept 方法
     * public interface Interceptor中
     * Response intercept(Chain var1)
     */
    class CacheInterceptor :Interceptor{
        //是否开启缓存
        var isCache :Boolean = false
        constructor(isCache :Boolean){
            this.isCache  =isCache
        }
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            // With the flag off, every request is forced to the network and the cache is bypassed.
            val response: Response = if (isCache) {
                // Offline, only cached responses are allowed; a cache miss then yields OkHttp's
                // unsatisfiable response instead of a network call.
                if (!Constance.getConnected()) {
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE) //直接从缓存拿
                        .build()
                }
                val originalResponse = chain.proceed(request) //设置请求 实际为request
                // Connectivity is checked again here, so it may differ from the check before
                // proceeding.
                if (Constance.getConnected()) {
                    val cacheControl = request.cacheControl()
                    originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .removeHeader("pragma")
                        .build()
                } else {
                    // 60*60*24*7 = 604800 seconds of accepted staleness for responses marked while
                    // offline.
                    val maxStale = 60 * 60 * 24 * 7 // 7天
                    originalResponse.newBuilder()
                        .removeHeader("pragma")
                        .header(
                            "Cache-Control",
                            "public, only-if-cached, max-stale=$maxStale"
                        )
                        .build()
                }
            } else {
                request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_NETWORK) //不使用缓存，全部走网络
                    .build()

                chain.proceed(request)
            }
            return response
        }
    }

    /**
     * 在拦截器中添加Api接口配置
     */
    class HeaderInterceptor: Interceptor{
        /**
         * addHeader appends rather than replaces, so same-named headers already on the request
         * remain.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            //platform  平台请求固定参数 2 安卓
            builder.addHeader("PLATFORM", "2")
            builder.addHeader("X-Invite-Code", "1")
            builder.addHeader("X-Product-type", "0")
            // ISp is read on every request, so a changed token or user id applies from the next
            // call.
            builder.addHeader("VERSION", ISp.getVersion())
            builder.addHeader("DEVICE-ID", ISp.getDeviceId())
            builder.addHeader("APP-VERSION", ISp.getAppVersion())
            builder.addHeader("UNIT-TYPE", ISp.getUnitType())
            builder.addHeader("SYS-VERSION", ISp.getSysVersion())
            builder.addHeader("X-Auth-Token", ISp.getToken())
            builder.addHeader("USER-ID", ISp.getUserId())
            return chain.proceed(builder.build())
        }

    }

}
