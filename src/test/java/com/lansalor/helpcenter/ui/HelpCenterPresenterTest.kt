/*
 * Runs HelpCenterPresenter against an HTTP server on a free local port, with a HelpCenterView that
 * only records what it is asked to do. The server answers every request with the current reply and
 * status and logs its method, path and Authorization header in requests. The view's callbacks and
 * router append to calls, and init keeps the getter map that the page's script would see. Each
 * test binds a presenter, polls the main looper until calls fills, and then compares calls and
 * requests.
 */
package com.lansalor.helpcenter.ui

import android.net.Uri
import com.lansalor.app.utils.AppSingleton
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration
import com.lansalor.webextension.ui.WebExtensionView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.Security
import kotlin.reflect.KCallable
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.keystore.AndroidKeyStoreProvider

/** The help center page: its sign-in token from the help-center back end, then the page, and what the page may open. */
@RunWith(RobolectricTestRunner::class)
class HelpCenterPresenterTest {

    /**
     * The tests change reply and status between presenters, and the handler reads both anew on
     * each request.
     */
    private var reply = """{"meta": {"code": 200}, "data": {"jwt": "J1"}}"""
    private var status = 200
    private val requests = mutableListOf<String>()
    /**
     * Port 0 lets the system choose a free port, which baseUrl reads back through server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            requests += "${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestHeaders.getFirst("Authorization")}"
            val body = reply.toByteArray()
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    /** The app's help-center configuration, with its back end on this machine. */
    private val configuration = object : HelpCenterWebExtensionConfiguration by
        AppSingleton.getInstance().moduleProvider.helpCenterModule.configuration {
        override val baseUrl = "http://localhost:${server.address.port}/"
    }

    private val calls = mutableListOf<String>()
    private lateinit var properties: Map<String, KCallable<*>>

    private val view = object : HelpCenterView {
        override fun init(listener: WebExtensionView.ActionsListener, getPropertyActions: Map<String, KCallable<*>>,
                          setPropertyActions: Map<String, KCallable<Unit>>, functionActions: Map<String, KCallable<*>>,
                          isUrlAllowedPredicate: (Uri) -> Boolean) {
            // Keeps the getter map so that the deepLink check can call it as the page's script
            // would.
            properties = getPropertyActions
        }
        override fun loadMainWebPage() { calls += "main" }
        override fun loadHelpCenterCaseWebPage(caseId: String) { calls += "case $caseId" }
        override fun showHelpCenterErrorAndClose() { calls += "error" }
        override fun hideWebView() {}
        override fun showWebView() {}
        override fun startLoading() {}
        override fun stopLoading() {}
        // Reports success without running the runnable, so nothing the presenter posts to the view
        // runs in these tests.
        override fun post(runnable: () -> Unit): Boolean = true
        override fun finish() {}
        override fun startRouteThisNetworkScan(dataString: String) {}
        override fun startCaptureAndSharePhoto(dataString: String) {}
        override fun stopRouteThisNetworkScan() {}
        override fun getRouter() = object : HelpCenterView.Router {
            override fun toAppMainScreen() {}
            override fun toKbArticle(url: String) { calls += "kb $url" }
            override fun toSipCall(url: String) { calls += "sip $url" }
            override fun toChat(url: String) { calls += "chat $url" }
            override fun toAdaChat(dataString: String) {}
        }
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    @Test
    fun signedInPageOpensTheSupportCase() {
        // With a caseId and an accepted token, the case page loads in place of the main page.
        HelpCenterPresenter(configuration, "T1", caseId = "123").bind(view)
        waitFor { calls.isNotEmpty() }

        assertEquals(listOf("case 123"), calls)
        assertEquals(listOf("POST /auth/jwt T1"), requests)
    }

    @Test
    fun refusedTokenClosesAndThePageOpensOnlyTrustedLinks() {
        // The meta code is 401 while the HTTP status is still 200, so the refusal is read from the
        // body.
        reply = """{"meta": {"code": 401, "message": "expired"}}"""
        HelpCenterPresenter(configuration, "T1").bind(view)
        waitFor { calls.isNotEmpty() }
        reply = "{}"
        // The second presenter gets HTTP 500 with an empty body, which must also end in the error.
        status = 500
        val presenter = HelpCenterPresenter(configuration, "T1", deviceId = "C1", modelId = "VMC4030", isNetworkScanDeepLink = true)
        presenter.bind(view)
        waitFor { calls.size > 1 }
        assertEquals(listOf("error", "error"), calls)

        // Only the https link on kb.lansalor.com reaches the router; the plain http chat link and
        // the look-alike host under example.org add no entry to calls.
        presenter.openKbArticle("https://kb.lansalor.com/a/1")
        presenter.openChat("http://kb.lansalor.com/chat")
        presenter.startSipCall("https://lansalor.com.example.org/sip")
        assertEquals(listOf("error", "error", "kb https://kb.lansalor.com/a/1"), calls)

        // The network-scan link wins over the device link.
        val deepLink = JSONObject(properties.getValue("deepLink").call() as String)
        assertEquals("network-scan-page", deepLink.getString("context"))
        assertEquals("C1", deepLink.getString("deviceId"))
        // With neither a deviceId nor the scan flag there is no deepLink getter, while a deviceId
        // alone adds one.
        assertFalse(HelpCenterPresenter(configuration, "T1").getJsBridgeGetProperties().containsKey("deepLink"))
        assertTrue(HelpCenterPresenter(configuration, "T1", deviceId = "C1").getJsBridgeGetProperties().containsKey("deepLink"))
    }

    /**
     * Polls for up to 10 s, running queued main-looper tasks between 20 ms sleeps so callbacks
     * posted there can run; a timeout returns quietly and leaves the assertions to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun keyStore() {
            // Added only when missing, because all tests in the JVM share the registered Security
            // providers.
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        }
    }
}
