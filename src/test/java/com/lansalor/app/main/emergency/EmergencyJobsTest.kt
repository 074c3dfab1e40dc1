package com.lansalor.app.main.emergency

import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import org.junit.Assert.assertEquals
import android.widget.TextView
import com.lansalor.web.viewer.WebActivity
import android.webkit.WebView
import com.lansalor.app.settings.emergencyresponse.setup.EmergencyResponseSetUpActivity
import androidx.core.view.isVisible
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd
import com.lansalor.emergencyresponse.R as ER

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.EmergencyJobsTest"])
class EmergencyJobsTest {

    @Before
    fun fresh() = StartedApp.freshStart()

    /** The phone can place calls (a telephony device). */
    private fun phone() = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)

    @Test
    fun emergencyTabShowsTheLocationsStateAndStartsSetup() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Emergency")
        StartedApp.waitFor { main.findViewById<View>(ER.id.emergencyResponseLearnMore)?.isShown == true }

        // The location's emergency response is not set up: its dispatch buttons are off and the
        // panel offers the set-up, over the set-up placeholder in place of the map.
        assertTrue(main.view<View>(ER.id.setupPlaceholder).isShown)
        assertFalse(main.view<View>(ER.id.policeAction).isEnabled)
        assertFalse(main.view<View>(ER.id.fireAction).isEnabled)
        assertFalse(main.view<View>(ER.id.medicalAction).isEnabled)
        assertTrue(StartedApp.visibleText(main).contains("Emergency response setup"))

        // The set-up link starts the (web) set-up screen for this location, with no emergency
        // location yet.
        main.view<View>(ER.id.emergencyResponseLearnMore).performClick()
        val setup = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(EmergencyResponseSetUpActivity::class.java.name, setup.component?.className)
        assertEquals("L1", setup.getStringExtra("USER_LOCATION_ID_BUNDLE_KEY"))
        assertEquals("", setup.getStringExtra("EMERGENCY_LOCATION_ID_BUNDLE_KEY"))
    }

    @Test
    fun callAFriendIsBehindItsPlanAndTheLearnMoreOpens() {
        phone()
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Emergency")
        StartedApp.waitFor { main.findViewById<View>(ER.id.callAFriendLearnMore)?.isShown == true }

        // The free plan has no Call a Friend: its button is off and the panel offers to learn more.
        assertFalse(main.view<View>(ER.id.callAFriendAction).isEnabled)
        assertTrue(main.view<TextView>(ER.id.callAFriendLearnMore).text.contains("Link learn more"))
        main.view<View>(ER.id.callAFriendLearnMore).performClick()
        val page = StartedApp.next(WebActivity::class.java)
        StartedApp.waitFor(1_000) { false }
        val web = StartedApp.views(page.window.decorView).filterIsInstance<WebView>().single()
        assertEquals(page.getString(com.lansalor.app.R.string.emergency_response_kb_article), shadowOf(web).lastLoadedUrl)
    }
}
