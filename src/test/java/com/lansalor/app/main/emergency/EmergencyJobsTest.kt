package com.lansalor.app.main.emergency

import android.app.Activity
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.github.romychab.slidetounlock.SlideLayout
import com.lansalor.routines.domain.panic.AudibleEmergency
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lansalor.app.R
import com.lansalor.app.communication.Environment
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.EmergencyResponseSetUpNativeActivity
import com.lansalor.app.utils.AppSingleton
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import standin.WebPage
import com.lansalor.web.viewer.WebActivity
import android.webkit.WebView
import com.lansalor.app.settings.emergencyresponse.setup.EmergencyResponseSetUpActivity
import androidx.core.view.isVisible
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowToast
import com.lansalor.app.utils.VuezoneModel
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

    /** The page's call to the emergency service at the back end, with the token that the bridge gave it; the answer's data. */
    private fun guard(token: String, method: String, path: String, body: JSONObject): JSONObject {
        val connection = URL(URL(Environment.current.baseApiUrl), "/hmsguard/user/emergency/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", token)
        connection.setRequestProperty("Content-Type", "application/json")
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        val answer = JSONObject(connection.inputStream.bufferedReader().readText())
        assertTrue(answer.toString(), answer.getBoolean("success"))
        return answer.getJSONObject("data")
    }

    @Test
    fun emergencyResponseIsSetUpFromTheTabThroughItsPageAndTheTabShowsTheLocationSetUp() {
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

        // The set-up link opens the (web) set-up screen, which loads its page once the web
        // extension service gave its token (its host reached through the phone's proxy).
        main.view<View>(ER.id.emergencyResponseLearnMore).performClick()
        val setup = StartedApp.next(EmergencyResponseSetUpActivity::class.java)
        StartedApp.waitFor { shadowOf(setup.view<WebView>(R.id.webView)).lastLoadedUrl != null }
        val web = setup.view<WebView>(R.id.webView)
        assertEquals(AppSingleton.getInstance().moduleProvider.emergencyAccessModule.configuration.webPageUrl, shadowOf(web).lastLoadedUrl)

        // The page's part: it is set up for this location, with no emergency location yet, for
        // its owner; it creates the location's emergency address and the owner's contact, whose
        // phone the code of the verification text (the seed's) verifies, and ends the onboarding.
        val page = WebPage(web)
        assertEquals("L1", page.property("userLocationId"))
        assertEquals("", page.property("locationId"))
        assertEquals("", page.property("contactType"))
        val token = page.property("securityToken") as String
        val address = JSONObject().put("line1", "12 Harbor Street").put("line2", "").put("city", "San Jose")
            .put("state", "CA").put("zip", "95112").put("countryCode", "US")
        guard(token, "POST", "location", JSONObject().put("ownerId", page.property("userId")).put("locationId", "L1")
            .put("locationName", "Home").put("address", address))
        val contact = guard(token, "POST", "location/contact", JSONObject().put("firstName", "Pat").put("lastName", "Owner")
            .put("phone", "+15555550100").put("contactType", "OWNER").put("locations", JSONArray().put("L1")))
        guard(token, "PUT", "location/contact/${contact.getString("contactId")}/verifyphone",
            JSONObject().put("locationId", "L1").put("verificationCode", "482913"))
        page.call("onSuccess", "onboardingFinished")
        page.call("close")

        // The all-set screen follows the video verification's education (set up later); its
        // carousel's last page closes it.
        val done = StartedApp.next(EmergencyResponseSetUpNativeActivity::class.java)
        done.view<View>(R.id.education_button_later).performClick()
        StartedApp.waitFor { done.findViewById<View>(R.id.carousel_view_pager)?.isShown == true }
        // The first page invites friends, without Continue; the video page comes last.
        val pages = done.view<ViewPager2>(R.id.carousel_view_pager).getChildAt(0) as RecyclerView
        val firstPageInvites = { pages.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.invite_friends_link) != null }
        StartedApp.waitFor(5_000, firstPageInvites)
        assertTrue(firstPageInvites())
        assertFalse(done.view<View>(R.id.all_set_continue).isShown)
        done.view<ViewPager2>(R.id.carousel_view_pager).currentItem = 1
        StartedApp.waitFor { done.view<View>(R.id.all_set_continue).isShown }
        done.view<View>(R.id.all_set_continue).performClick()
        assertTrue(done.isFinishing)

        // The page's close refreshed the emergency locations from the back end; back on the tab,
        // the location's emergency response is set up: its dispatch buttons are on.
        val locations = EmergencyResponseApiComponentHolder.get().emergencyLocationsRepository()
        StartedApp.waitFor { setup.isFinishing && runBlocking { locations.getAll() }.isNotEmpty() }
        StartedApp.tapTab(main, "Dashboard")
        StartedApp.tapTab(main, "Emergency")
        StartedApp.waitFor { main.findViewById<View>(ER.id.policeAction)?.isEnabled == true }
        assertTrue(main.view<View>(ER.id.fireAction).isEnabled)
        assertTrue(main.view<View>(ER.id.medicalAction).isEnabled)
        assertFalse(main.view<View>(ER.id.emergencyResponseLearnMore).isShown)
        // E911 is a plan's feature (the plan's e911 and the location's E911 feature, or an offer
        // with it): on the free plan, with no offers, its button and its sign-up link stay hidden.
        assertFalse(main.view<View>(ER.id.e911Action).isShown)
        assertFalse(main.view<View>(ER.id.e911SetUp).isShown)
    }

    @Test
    fun aRefusedTokenCallShowsTheSetUpsErrorAndCloses() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Emergency")
        StartedApp.waitFor { main.findViewById<View>(ER.id.emergencyResponseLearnMore)?.isShown == true }

        // The back end no longer knows the app's session: the set-up's token call is refused, and
        // the set-up shows its error and closes without loading its page.
        LocalBackEnd.endSession(VuezoneModel.getTokenFromStaticStorage())
        main.view<View>(ER.id.emergencyResponseLearnMore).performClick()
        val setup = StartedApp.next(EmergencyResponseSetUpActivity::class.java)
        StartedApp.waitFor { setup.isFinishing }
        assertEquals(setup.getString(R.string.error_unexpected), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(setup.view<WebView>(R.id.webView)).lastLoadedUrl)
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
        StartedApp.settle(1_000)
        val web = StartedApp.views(page.window.decorView).filterIsInstance<WebView>().single()
        assertEquals(page.getString(com.lansalor.app.R.string.emergency_response_kb_article), shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun panicStartsFromTheSirenButtonAndStops() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Emergency")
        StartedApp.waitFor { main.findViewById<View>(ER.id.sirenAction)?.isShown == true }

        // The siren button opens the confirmation, whose slider sent to the far side starts the panic.
        main.view<View>(ER.id.sirenAction).performClick()
        var slider: SlideLayout? = null
        // Once laid out, as the user sees it.
        StartedApp.waitFor { slider = main.findViewById(ER.id.confirmSlider); slider?.isShown == true && slider!!.width > 0 }
        val child = slider!!.findViewById<View>(ER.id.slide_child)
        drag(slider!!, child.width / 2f, child.height / 2f, slider!!.width.toFloat())
        StartedApp.waitFor { panicState().audibleEmergency is AudibleEmergency.Active }
        assertTrue(panicState().audibleEmergency is AudibleEmergency.Active)

        // Back on the panel, which shows it on, the same button stops it.
        StartedApp.waitFor { main.findViewById<com.lansalor.ui.presentation.view.SirenActionButton>(ER.id.sirenAction)?.viewBinding?.activatedBackground?.isShown == true }
        main.view<View>(ER.id.sirenAction).performClick()
        StartedApp.waitFor { panicState().audibleEmergency !is AudibleEmergency.Active }
        assertFalse(panicState().audibleEmergency is AudibleEmergency.Active)
    }

    /**
     * The location's panic state as the back end keeps it, read there: a refresh of the app's panic
     * repository, polled while the app saved, could put the older state back in the cache that the
     * siren button shows.
     */
    private fun panicState() = com.lansalor.routines.data.panic.remote.dto.PanicStateDtoMapper(com.lansalor.routines.data.common.remote.DeviceTriggerTypeMapper()).map(
        com.google.gson.Gson().fromJson(LocalBackEnd.automation("L1", "panicState"), com.lansalor.routines.data.panic.remote.dto.PanicStateDto::class.java))

    private fun drag(view: View, x: Float, y: Float, dx: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x + dx, y, 0))
    }
}
