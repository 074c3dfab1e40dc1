/*
 * Checks that the Retrofit client built from a configuration with base-response parsing unwraps a
 * successful envelope to its data and turns failed envelopes, non-JSON replies and an unreachable
 * server into typed exceptions. Before each test, an in-process HttpServer on a free port serves
 * canned replies chosen by the request's last path segment, and the service is built against that
 * port. Calls go through enqueue into a CompletableFuture. answered pumps the Robolectric main
 * looper until the callback completes the future, and failure digs out the callback's throwable.
 */
package com.lansalor.networking.configurator.retrofit

import com.lansalor.networking.base.BaseResponse
import com.lansalor.networking.base.error.ApiException
import com.lansalor.networking.base.error.NetworkingException
import com.lansalor.networking.base.error.ParsingException
import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.networking.configuration.NetworkClientConfigurationBuilder
import com.lansalor.networking.configuration.item.BaseUrlConfigurationItem
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RetrofitClientConfiguratorTest {

    data class Owner(val name: String)

    interface OwnerService {
        @GET("owner/{case}")
        fun owner(@Path("case") case: String): Call<Owner>
    }

    /**
     * The key is the last path segment and the value is status to body. refused and nullreason
     * fail with status 200 because success is false, unauthorized keeps an envelope under a 401,
     * and gateway is HTML that cannot be parsed as an envelope.
     */
    private val replies = mapOf(
        "ok" to (200 to """{"success":true,"data":{"name":"Ann"}}"""),
        "refused" to (200 to """{"success":false,"data":{"error":"2217","reason":"Bad credentials","message":"Invalid"}}"""),
        "unauthorized" to (401 to """{"success":false,"data":{"error":"2010","message":"Token expired"}}"""),
        "nullreason" to (200 to """{"success":false,"data":{"error":"2217","reason":null,"message":"Invalid"}}"""),
        "gateway" to (502 to "<html>Bad gateway</html>")
    )
    private lateinit var server: HttpServer
    private lateinit var service: OwnerService

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/owner/") { exchange ->
                val (code, body) = replies.getValue(exchange.requestURI.path.substringAfterLast('/'))
                val bytes = body.toByteArray()
                // The exact body length is sent before the body, and closing the response stream
                // ends the exchange.
                exchange.sendResponseHeaders(code, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        // The base URL uses the port the server actually bound, so it is only known after the
        // server is created.
        val configuration = NetworkClientConfigurationBuilder(
            NetworkClientConfiguration(listOf(BaseUrlConfigurationItem("http://localhost:${server.address.port}/")))
        ).withBaseResponseParsing().build()
        service = RetrofitClientConfigurator().configure(configuration).create(OwnerService::class.java)
    }

    @After
    fun stop() {
        server.stop(0)
    }

    @Test
    fun successfulEnvelopeIsUnwrappedToItsData() {
        // Once answered returns, the future is done, so a zero timeout just reads it; if the
        // ten-second wait ran out, get throws TimeoutException instead.
        assertEquals(Owner("Ann"), call("ok").answered().get(0, TimeUnit.SECONDS).body())
    }

    @Test
    fun failedEnvelopesAndBadRepliesBecomeTypedErrors() {
        val refused = call("refused").failure()
        assertEquals(BaseResponse.Error("2217", "Bad credentials", "Invalid"), (refused as ApiException).apiError)

        val unauthorized = call("unauthorized").failure()
        assertEquals("Token expired", (unauthorized as ApiException).apiError.message)

        val noReason = call("nullreason").failure()
        assertEquals(BaseResponse.Error("2217", null, "Invalid"), (noReason as ApiException).apiError)

        // A 502 with an HTML body is expected to surface as a ParsingException, not as an
        // ApiException.
        assertTrue(call("gateway").failure() is ParsingException)

        // With the server stopped, the next call fails at connection time, and the test expects a
        // NetworkingException from that.
        server.stop(0)
        assertTrue(call("ok").failure() is NetworkingException)
    }

    private fun call(case: String): CompletableFuture<Response<Owner>> {
        val result = CompletableFuture<Response<Owner>>()
        service.owner(case).enqueue(object : Callback<Owner> {
            override fun onResponse(call: Call<Owner>, response: Response<Owner>) {
                result.complete(response)
            }

            override fun onFailure(call: Call<Owner>, t: Throwable) {
                result.completeExceptionally(t)
            }
        })
        return result
    }

    /**
     * get wraps the callback's throwable in an ExecutionException, so cause is the original. A
     * call that succeeded, or a wait that timed out, leaves a null and fails the test on !!.
     */
    private fun CompletableFuture<*>.failure(): Throwable =
        runCatching { answered().get(0, TimeUnit.SECONDS) }.exceptionOrNull()!!.cause!!

    /** Waits for the call's callback, which Retrofit on the phone posts to the main looper. */
    private fun <T> CompletableFuture<T>.answered(): CompletableFuture<T> = apply {
        // The wait is capped at ten seconds. The 10 ms sleep gives the HTTP thread time to post
        // the callback before the looper is idled again.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (!isDone && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }
}
