/*
 * A local HTTP server records each request's path, X-Forwarded-Host and X-Auth-Token, and answers
 * with whatever JSON the test put in reply. start() points LocalServerInterceptor's property at
 * that server, sets up MMKV, stores the token and registers the event listener; stop() undoes
 * these. call() builds Api through IHttp, wraps goods() in IPresenter.http and waits for one value
 * or error. Each test sets reply before call(), then checks the decoded result, the recorded
 * request and the collected events.
 */
package com.android.framework.http

import android.os.Looper
import com.android.framework.core.IPresenter
import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import com.android.framework.util.ISp
import com.squareup.otto.Subscribe
import com.sun.net.httpserver.HttpServer
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.observers.TestObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.http.POST
import java.net.InetSocketAddress
import java.util.Collections

/**
 * A shop reply goes through the real client (IHttp, pointed at a local server by ebuy.shop.server),
 * IConverter and IPresenter.http: "200" envelopes are decoded, "2004" ends in ApiException plus
 * the IEvent "2004" on IBus.
 */
@RunWith(RobolectricTestRunner::class)
class ShopEnvelopeTest {

    interface Api {
        /**
         * The URL names a remote host, yet the first test expects this path with X-Forwarded-Host
         * service.mall.example at the local server.
         */
        @POST("https://service.mall.example/api/v1/goods/list")
        fun goods(): Observable<IData<List<Map<String, Any>>>>
    }

    private lateinit var server: HttpServer
    /**
     * The handler reads this on every request, so a test must set it before call().
     */
    private var reply = ""
    /**
     * The server's thread writes these lists and the test thread reads them, hence the
     * synchronized wrappers.
     */
    private val requests = Collections.synchronizedList(mutableListOf<Map<String, String?>>())
    private val events = Collections.synchronizedList(mutableListOf<String?>())
    private val listener = object {
        @Subscribe
        fun on(event: IEvent) {
            events.add(event.mTag)
        }
    }

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests.add(mapOf("path" to exchange.requestURI.path,
                "host" to exchange.requestHeaders.getFirst("X-Forwarded-Host"),
                "token" to exchange.requestHeaders.getFirst("X-Auth-Token")))
            val body = reply.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty(LocalServerInterceptor.PROPERTY, "http://127.0.0.1:${server.address.port}")
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // t-42 is the value the first test expects in the X-Auth-Token header.
        ISp.setToken("t-42")
        IBus.register(listener)
    }

    @After
    fun stop() {
        IBus.unregister(listener)
        System.clearProperty(LocalServerInterceptor.PROPERTY)
        server.stop(0)
    }

    private fun call(): TestObserver<IData<List<Map<String, Any>>>> {
        val api = IHttp.create(RuntimeEnvironment.getApplication(), Api::class.java, false, false)
        val observer = IPresenter.http(api.goods()).test()
        val deadline = System.currentTimeMillis() + 10_000
        // The loop stops on the first value or error, or after 10 seconds; idling the main looper
        // runs anything posted there, so a result delivered on the main thread reaches the
        // observer.
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return observer
    }

    @Test
    fun listInsideDataIsDecoded() {
        reply = """{"code":"200","message":"ok","timestamp":"1700000000000","data":{"pageNum":1,"pages":2,"list":[{"id":"g1"},{"id":"g2"}]}}"""
        val data = call().assertNoErrors().values().single()
        assertEquals(listOf("g1", "g2"), data.data!!.map { it["id"] })
        // The reply's data object carries pageNum 1 and pages 2 beside list; the test expects the
        // list items as data and hasNext() true.
        assertTrue(data.hasNext())
        assertEquals(mapOf("path" to "/api/v1/goods/list", "host" to "service.mall.example", "token" to "t-42"), requests.single())
    }

    @Test
    fun expiredTokenPostsEventAndFails() {
        reply = """{"code":"2004","message":"token expired","timestamp":"1700000000000","data":null}"""
        val error = call().errors().single() as ApiException
        assertEquals("token expired", error.msg)
        assertEquals("2004", error.data.code)
        // Exactly one tag arrives, so the failing reply posts its event once.
        assertEquals(listOf<String?>("2004"), events.toList())
    }
}
