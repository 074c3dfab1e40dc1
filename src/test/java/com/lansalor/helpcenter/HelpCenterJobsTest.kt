package com.lansalor.helpcenter

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import com.lansalor.app.R
import com.lansalor.app.communication.Environment
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.helpcenter.ui.HelpCenterActivity
import com.lansalor.helpcenter.ui.ada.AdaChatActivity
import com.lansalor.helpcenter.utils.preferences.AdaPreferenceManager
import com.lansalor.web.viewer.WebActivity
import com.lansalor.webextension.ExtensionWebView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.waitFor
import standin.backend.LocalBackEnd

/** The help center from the settings root, its page and its script's calls, against the stand-in back end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.HelpCenterJobsTest"])
class HelpCenterJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
        // The phone's active network reaches the internet (Robolectric's network has no capabilities).
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @Test
    fun supportRowOpensTheHelpPageWhoseScriptGetsTheAccountsTokenOpensAnArticleAndTheSupportChat() {
        StartedApp.mainScreen().findViewById<View>(R.id.profile).performClick()
        val settings = next(SettingsFragmentsActivity::class.java)
        waitFor(1_000) { false }
        val page = Environment.current.helpCenterEnvironment.webPageUrl
        // The phone's network proxy is on this machine (Android hands it to the app's process as these properties).
        System.setProperty("https.proxyHost", "localhost")
        System.setProperty("https.proxyPort", LocalBackEnd.siteProxy.toString())
        val web = try {
            settings.findViewById<View>(R.id.support).performClick()
            val help = next(HelpCenterActivity::class.java)
            // The page loads once the help center's service has given the token.
            help.findViewById<ExtensionWebView>(com.lansalor.helpcenter.R.id.webView).also { waitFor { shadowOf(it).lastLoadedUrl != null } }
        } finally {
            System.clearProperty("https.proxyHost")
            System.clearProperty("https.proxyPort")
        }
        assertEquals(page, shadowOf(web).lastLoadedUrl)

        // The page's script, through the bridge the web view gives it.
        val bridge = shadowOf(web).getJavascriptInterface(ExtensionWebView.JS_BRIDGE_NAME)
        fun call(name: String, vararg args: String?) = bridge.javaClass.methods.first { it.name == name }
            .apply { isAccessible = true }.invoke(bridge, *args) as String?
        val jwt = JSONArray("[${call("getProperty", "token")}]").getString(0)
        val claims = JSONObject(String(java.util.Base64.getUrlDecoder().decode(jwt.split('.')[1])))
        assertEquals(CommonAccountManager.getInstance().userInfo.id, claims.getString("sub"))
        assertEquals(Environment.current.helpCenterEnvironment.resourceId, claims.getString("aud"))
        assertEquals(JSONArray("[${call("getProperty", "fingerprintId")}]").getString(0), claims.getString("fingerprintId"))

        val article = "https://kb.lansalor.com/articles/1"
        call("callFunction", "openKBArticle", JSONArray().put(article).toString())
        waitFor(1_000) { false }
        val shown = next(WebActivity::class.java)
        assertEquals(article, shadowOf(shown.findViewById<android.webkit.WebView>(com.lansalor.web.R.id.webView)).lastLoadedUrl)

        // The support chat, with the page's fields for it; its first showing keeps the product that it is about.
        call("callFunction", "openAdaChat", JSONArray().put(JSONObject().put("productName", "Driveway")).toString())
        waitFor(1_000) { false }
        val chat = next(AdaChatActivity::class.java)
        assertEquals("Driveway", AdaPreferenceManager(chat).adaProductName)
    }
}
