package com.lansalor.app.main

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.lansalor.app.R
import com.lansalor.app.gcmutils.PushHost
import com.lansalor.app.main.emergency.overlay.EmergencyOverlayDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.experimental.runners.Enclosed
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import standin.Screen
import standin.StartedApp
import standin.backend.LocalBackEnd
import java.util.concurrent.TimeUnit
import com.lansalor.emergencyresponse.R as ER
import com.lansalor.routines.R as RR

/**
 * The main screen's tabs as the phone draws them: each shows its views on the screen's width, none
 * covering another, from the top of each list or page to its end. The seed account's tabs (and the
 * dashboard of its location without widgets), and the Library tab and the emergency overlay of the
 * account without locations in a sandbox of its own: a test's fresh start (StartedApp.freshStart, as a
 * new process) leaves in the app the devices of the sandbox's earlier sign-in, which only the app's own
 * sign-out (or a new process) drops.
 */
@RunWith(Enclosed::class)
class MainScreenViewsTest {

    @RunWith(RobolectricTestRunner::class)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.MainScreenViewsTest.Tabs"])
    class Tabs {

        @Before
        fun fresh() = StartedApp.freshStart()

        @Test
        fun eachTabShowsItsViews() {
            val main = StartedApp.mainScreen()
            StartedApp.tapTab(main, "Dashboard")
            waitUntilShown("the dashboard's widgets and active mode") {
                shownRows(main, R.id.dashboard_recycler) == 2 && main.findViewById<View>(R.id.standby)?.findViewById<View>(R.id.title)?.isActivated == true
            }
            assertShowsItsViews(main)

            StartedApp.tapTab(main, "Devices")
            waitUntilShown("the device cards") { shownRows(main, R.id.camera_widgets_container) > 0 && StartedApp.visibleText(main).contains("Yard Siren") }
            assertShowsItsViews(main, overCameraImages = true)

            StartedApp.tapTab(main, "Feed")
            waitUntilShown("the feed's events") { shownRows(main, R.id.feed_list) >= 3 }
            assertShowsItsViews(main)

            StartedApp.tapTab(main, "Emergency")
            waitUntilShown("the emergency panel") { main.findViewById<View>(ER.id.emergencyResponseLearnMore)?.getGlobalVisibleRect(Rect()) == true }
            assertShowsItsViews(main)

            StartedApp.tapTab(main, "Routines")
            waitUntilShown("the modes") { main.findViewById<RecyclerView>(RR.id.modes)?.childCount == 3 && shownRows(main, RR.id.modes) > 0 }
            assertShowsItsViews(main)
            // The automations tab: the pager slides to its page as the phone's clock runs.
            main.findViewById<TabLayout>(RR.id.tabs).getTabAt(1)!!.view.performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            waitUntilShown("the automations") { shownRows(main, RR.id.list) > 0 }
            assertShowsItsViews(main)

            // The other location's dashboard, which has no widgets yet: its add button.
            StartedApp.tapTab(main, "Dashboard")
            StartedApp.selectLocation(main, "Cabin")
            waitUntilShown("the empty dashboard") { main.findViewById<View>(R.id.empty_add)?.isShown == true }
            assertShowsItsViews(main)
        }
    }

    @RunWith(RobolectricTestRunner::class)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.MainScreenViewsTest.Library"])
    class Library {

        @Before
        fun fresh() = StartedApp.freshStart()

        @Test
        fun libraryTabShowsItsViews() {
            val main = StartedApp.mainScreen("legacy@example.com")
            StartedApp.tapTab(main, "Library")
            waitUntilShown("the day's recordings") { shownRows(main, R.id.library_layout_recordings_recycler_view) > 0 }
            assertShowsItsViews(main)
        }

        @Test
        fun emergencyOverlayShowsItsButtonsWithTheirWords() {
            val main = StartedApp.mainScreen("legacy@example.com")

            // The user's other phone sounds the camera's siren (through its base station); the back end
            // publishes the siren's state on the account's event stream.
            PushHost.backEnd("POST", "/users/devices/notify/BS1000001", """{"from":"U2_web","to":"BS1000001","action":"set",
                "resource":"siren/CAM1000001","publishResponse":true,
                "properties":{"sirenState":"on","duration":300,"volume":8,"pattern":"alarm"}}""")

            val root = openOverlay(main, R.id.buttonEmergencyCancelSiren)
            Screen.save(root, "emergency-overlay")
            Screen.assertShowsItsViews(root)
            // The sounding siren: its cancel, minimise and the emergency menu, each with its word.
            val shown = StartedApp.views(root).filterIsInstance<Button>().filter { it.isShown }
            assertEquals(listOf(R.id.buttonEmergencyCancelSiren, R.id.buttonEmergencyOverlayMinimise, R.id.buttonEmergencyOverlayShowEmergencyMenu), shown.map { it.id })
            assertTrue(shown.all { it.text.isNotBlank() })
        }

        @Test
        fun anActiveEmergencyResponseOverlayShowsItsCancelAndMinimise() {
            val main = StartedApp.mainScreen("legacy@example.com")

            // The user's other phone raises a police response at the account's emergency location;
            // the back end pushes the alarm, as it holds it, to this phone.
            val alarmId = JsonParser.parseString(PushHost.backEnd("POST", "/user/alarm",
                """{"locationId":"EL2","ownerId":"U2","serviceTypes":["POLICE"],"triggeredBy":"U2"}"""))
                .asJsonObject.getAsJsonObject("data").get("alarmId").asString
            val alarm = JsonParser.parseString(PushHost.backEnd("GET", "/user/alarm")).asJsonObject.getAsJsonObject("data")
                .getAsJsonArray("userAlarms").map { it.asJsonObject }.single { it.get("alarmId").asString == alarmId }
            PushHost.receive(
                "aps" to """{"alert":{"loc-key":"alert_other"}}""", "userId" to "U2", "locationId" to "EL2",
                "directDispatch" to """{"locationId":"EL2","locationName":"Home","alarmId":"$alarmId","alarmType":"POLICE",
                    "alarmStatus":"${alarm.get("alarmStatus").asString}","createdTime":${alarm.get("statusUpdatedOn").asLong},
                    "ownerId":"U2","alarmCreatedBy":"U2"}"""
            )

            val root = openOverlay(main, R.id.buttonEmergencyOverlayCancelEmergencyResponse)
            Screen.assertShowsItsViews(root)
            // The active response that its owner may cancel: cancel and minimise, each with its word.
            val shown = StartedApp.views(root).filterIsInstance<Button>().filter { it.isShown }
            assertEquals(listOf(R.id.buttonEmergencyOverlayCancelEmergencyResponse, R.id.buttonEmergencyOverlayMinimise), shown.map { it.id })
            assertTrue(shown.all { it.text.isNotBlank() })
        }

        /** The main screen's emergency banner shows the alarm; its maximise opens the overlay, drawn once this button shows. */
        private fun openOverlay(main: MainScreenActivity, button: Int): View {
            waitUntilShown("the emergency banner's maximise") { main.findViewById<View>(ER.id.imageShowEmergencyOverlay)?.isShown == true }
            main.findViewById<View>(ER.id.imageShowEmergencyOverlay).performClick()
            StartedApp.settle(1_000)
            val overlay = main.supportFragmentManager.fragments.filterIsInstance<EmergencyOverlayDialog>().single()
            val root = overlay.requireDialog().window!!.decorView
            waitUntilShown("the overlay's buttons") { root.findViewById<View>(button)?.isShown == true }
            StartedApp.settle(1_000)
            return root
        }
    }
}

/**
 * A camera card's still image (the player's id-less ImageView), which its player covers by
 * design with its play button, name and badges, and the baby camera's controls, which its player
 * lays over the video (below its header bar) by design.
 */
private val cameraImage = Regex("(^|and )ImageView at Rect|^AppCompatImageView #bbc_\\w+ at Rect")

/** The rows of the shown list with this id that lie on the screen. */
private fun shownRows(main: Activity, id: Int): Int =
    StartedApp.views(main.window.decorView).filter { it.id == id && it.isShown }.map { it as RecyclerView }
        .sumOf { list -> (0 until list.childCount).count { list.getChildAt(it).getGlobalVisibleRect(Rect()) } }

private fun waitUntilShown(what: String, shown: () -> Boolean) {
    StartedApp.waitFor(done = shown)
    assertTrue("$what show", shown())
}

/**
 * The screen, settled, shows its views from the top of its lists and pages to their ends, as
 * the user scrolls them a screen at a time.
 */
private fun assertShowsItsViews(main: Activity, overCameraImages: Boolean = false) {
    val root = main.window.decorView
    StartedApp.settle(1_000)
    scrolling(root).forEach { if (it is RecyclerView) it.scrollToPosition(0) else it.scrollTo(0, 0) }
    for (page in 1..10) {
        StartedApp.settle(300)
        val faults = runCatching { Screen.assertShowsItsViews(root) }.exceptionOrNull()?.message?.lines().orEmpty()
            .filterNot { overCameraImages && cameraImage.containsMatchIn(it) }
        assertEquals("page $page", emptyList<String>(), faults)
        val more = scrolling(root).filter { it.canScrollVertically(1) }
        if (more.isEmpty()) break
        more.forEach { it.scrollBy(0, it.height * 3 / 4) }
    }
}

/** The shown views that scroll up and down (a pager's horizontal list is not one). */
private fun scrolling(root: View): List<View> = StartedApp.views(root).filter {
    it.isShown && ((it as? RecyclerView)?.layoutManager?.canScrollVertically() == true || it is ScrollView || it is NestedScrollView)
}
