/*
 * Tests how active sessions become display fields. One case runs a canned HTTP reply through
 * PrivacyCenterApi, the network data store, the repository and the interactor. The other calls
 * ActiveSessionRetrofitConverter directly. A browser session whose userAgent parses takes its type
 * from the OS family and its name from the browser family. The other cases keep the server's type
 * and name.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.activesessions.ActiveSessionsRepositoryImpl
import com.lansalor.privacycenter.data.activesessions.remote.ActiveSession
import com.lansalor.privacycenter.data.activesessions.remote.ActiveSessionRetrofitConverter
import com.lansalor.privacycenter.data.activesessions.remote.ActiveSessionsNetworkDataStore
import com.lansalor.privacycenter.data.activesessions.remote.LocationRetrofitConverter
import com.lansalor.privacycenter.domain.network.PrivacyCenterApi
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class GetActiveSessionsInteractorTest {

    private val converter = ActiveSessionRetrofitConverter(LocationRetrofitConverter())

    @Test
    fun browserSessionIsShownByItsSystemAndBrowser() {
        // The agent is JSON carried as a string value inside the reply, so its quotes stay escaped
        // with backslashes.
        val agent = """{\"user_agent\":{\"family\":\"Firefox\"},\"os\":{\"family\":\"Linux\"}}"""
        val reply = """{"success":true,"data":[{"deviceType":"BROWSER","id":"c-1","deviceName":"Web",""" +
            """"userAgent":"$agent","created":1700000000000,"location":{"country":"NO","city":"Oslo"}}]}"""
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            // The context path holds the user id that is passed to the interactor, so only a
            // request built from that id gets this reply.
            createContext("/hmsweb/user/u-7/client/smart/devices") { exchange ->
                val bytes = reply.toByteArray()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        val api = Retrofit.Builder().baseUrl("http://localhost:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(PrivacyCenterApi::class.java)

        // The finally block stops the server even when the call throws.
        val sessions = try {
            runBlocking {
                GetActiveSessionsInteractor("u-7", ActiveSessionsRepositoryImpl(ActiveSessionsNetworkDataStore(converter, api)))()
            }
        } finally {
            server.stop(0)
        }

        val session = sessions.data.single()
        // Linux comes from os.family, Firefox from user_agent.family, and Oslo from the session's
        // location.
        assertEquals(listOf("Linux", "Firefox", "Oslo"), listOf(session.type, session.deviceName, session.location?.city))
    }

    @Test
    fun sessionsThatAreNotReadableBrowsersKeepTheServersNames() {
        fun shown(type: String, agent: String) =
            converter.convert(ActiveSession(type, "c-2", "Pixel", agent, null, null)).let { it.type to it.deviceName }

        // A non-browser type keeps its name even when the agent is readable; the next cases show
        // that invalid JSON, an agent without os, and a blank agent all keep BROWSER and Pixel.
        assertEquals("ANDROID" to "Pixel", shown("ANDROID", """{"os":{"family":"Linux"}}"""))
        assertEquals("BROWSER" to "Pixel", shown("BROWSER", "not json"))
        assertEquals("BROWSER" to "Pixel", shown("BROWSER", """{"user_agent":{"family":"Firefox"}}"""))
        assertEquals("BROWSER" to "Pixel", shown("BROWSER", ""))
    }
}
