package com.lansalor.helpcenter

import android.view.View
import com.lansalor.app.R
import com.lansalor.app.communication.Environment
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.helpcenter.ui.ada.AdaChatActivity
import com.lansalor.helpcenter.utils.preferences.AdaPreferenceManager
import com.lansalor.web.viewer.WebActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HelpCenterPage
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.waitFor
import standin.StartedApp.settle
import standin.backend.LocalBackEnd

/** The help center from the settings root, its page and its script's calls (its network scan too), against the stand-in back end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.HelpCenterJobsTest"])
class HelpCenterJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    /** The settings root from the main screen's profile button. */
    private fun settingsRoot(): SettingsFragmentsActivity {
        StartedApp.mainScreen().findViewById<View>(R.id.profile).performClick()
        val settings = next(SettingsFragmentsActivity::class.java)
        settle(1_000)
        return settings
    }

    @Test
    fun supportRowOpensTheHelpPageWhoseScriptGetsTheAccountsTokenOpensAnArticleAndTheSupportChat() {
        val settings = settingsRoot()
        val page = HelpCenterPage.open { settings.findViewById<View>(R.id.support).performClick() }
        assertEquals(Environment.current.helpCenterEnvironment.webPageUrl, shadowOf(page.web).lastLoadedUrl)

        // The page's script, through the bridge the web view gives it.
        val jwt = page.property("token") as String
        val claims = JSONObject(String(java.util.Base64.getUrlDecoder().decode(jwt.split('.')[1])))
        assertEquals(CommonAccountManager.getInstance().userInfo.id, claims.getString("sub"))
        assertEquals(Environment.current.helpCenterEnvironment.resourceId, claims.getString("aud"))
        assertEquals(page.property("fingerprintId"), claims.getString("fingerprintId"))

        val article = "https://kb.lansalor.com/articles/1"
        page.call("openKBArticle", article)
        settle(1_000)
        val shown = next(WebActivity::class.java)
        assertEquals(article, shadowOf(shown.findViewById<android.webkit.WebView>(com.lansalor.web.R.id.webView)).lastLoadedUrl)

        // The support chat, with the page's fields for it; its first showing keeps the product that it is about.
        page.call("openAdaChat", JSONObject().put("productName", "Driveway"))
        settle(1_000)
        val chat = next(AdaChatActivity::class.java)
        assertEquals("Driveway", AdaPreferenceManager(chat).adaProductName)
    }

    /** The page's network scan (RouteThis, which the remote config turns on) runs on the phone; the page gets its result page. */
    @Test
    fun networkScanFromTheHelpPageRunsOnThePhoneAndGivesThePageItsResultPage() {
        val settings = settingsRoot()
        val page = HelpCenterPage.open { settings.findViewById<View>(R.id.support).performClick() }
        assertEquals(true, page.property("enableRoutethis"))
        val user = CommonAccountManager.getInstance().userInfo.id

        page.call("startNetworkScan", JSONObject().put("xcloudID", user))
        // The scan needs the location permission, which the app asks for.
        waitFor { shadowOf(page.activity).lastRequestedPermission != null }
        page.allowAsked()
        waitFor { page.lastEvent("onNetworkScanCompleted") != null }

        val result = page.lastEvent("onNetworkScanCompleted") ?: fail("No scan result on the page") as Nothing
        assertTrue(result.toString(), result.getBoolean("success"))
        assertEquals(user, result.getString("xcloudID"))
        // The result page: the analysis of the phone's Wi-Fi, kept on the phone.
        val report = java.io.File(android.net.Uri.parse(result.getString("url")).path!!).readText()
        assertTrue(report, report.contains("Network analysis") && report.contains("Wi-Fi network") && report.contains(user))
    }
}
