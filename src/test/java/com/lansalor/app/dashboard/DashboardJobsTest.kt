package com.lansalor.app.dashboard

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import android.view.View
import com.lansalor.app.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.dashboard.add.WidgetAddActivity
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import com.lansalor.app.main.MainScreenActivity
import standin.backend.LocalBackEnd

/** The Dashboard tab's jobs, from the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.DashboardJobsTest"])
class DashboardJobsTest {

    @Before
    fun fresh() = StartedApp.freshStart()

    @Test
    fun armAndDisarmFromTheSecurityShortcutChangeTheLocationsMode() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Dashboard")
        StartedApp.waitFor { active(main, R.id.standby) }

        mode(main, R.id.arm_away).performClick()
        StartedApp.waitFor { active(main, R.id.arm_away) }
        assertTrue(active(main, R.id.arm_away))
        // The back end keeps it: the next start shows the location armed.
        val armed = nextStart()
        StartedApp.tapTab(armed, "Dashboard")
        StartedApp.waitFor { active(armed, R.id.arm_away) }
        assertTrue(active(armed, R.id.arm_away))

        mode(armed, R.id.standby).performClick()
        StartedApp.waitFor { active(armed, R.id.standby) }
        val disarmed = nextStart()
        StartedApp.tapTab(disarmed, "Dashboard")
        StartedApp.waitFor { active(disarmed, R.id.standby) }
        assertTrue(active(disarmed, R.id.standby))
        assertFalse(active(disarmed, R.id.arm_away))
    }

    @Test
    fun aWidgetAddedForADeviceIsKeptByTheBackEnd() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Dashboard")
        StartedApp.waitFor(2_000) { false }
        assertEquals(emptyList<String>(), widgets(main))
        StartedApp.drainStarted()

        // The toolbar's add: the location's first device, then its widget, saved.
        shadowOf(main).clickMenuItem(R.id.add)
        val add = StartedApp.next(WidgetAddActivity::class.java)
        StartedApp.waitFor { StartedApp.views(add.window.decorView).any { it.id == R.id.radio } }
        val row = StartedApp.views(add.window.decorView).first { it.id == R.id.label }
        assertEquals("Driveway", (row as TextView).text.toString())
        StartedApp.views(add.window.decorView).first { it.id == R.id.radio }.performClick()
        add.findViewById<View>(R.id.next).performClick()
        // The device's widgets: the first that can be added, then done.
        StartedApp.waitFor {
            // The user scrolls the list of the device's widgets past its header.
            add.findViewById<RecyclerView>(R.id.recycler)?.scrollToPosition(1)
            add.findViewById<View>(R.id.save)?.isShown == true && widgetChoices(add).isNotEmpty()
        }
        widgetChoices(add).first().performClick()
        add.findViewById<View>(R.id.save).performClick()
        StartedApp.waitFor { widgets(main).isNotEmpty() }
        assertEquals(listOf("Driveway"), widgets(main))
        add.onBackPressedDispatcher.onBackPressed()

        // The back end keeps the dashboard: the next start shows the widget again.
        val next = nextStart()
        StartedApp.tapTab(next, "Dashboard")
        StartedApp.waitFor { widgets(next).isNotEmpty() }
        assertEquals(listOf("Driveway"), widgets(next))
    }

    // The add screen's widget choices that can be picked.
    private fun widgetChoices(add: Activity): List<View> =
        StartedApp.views(add.window.decorView).filter { it.id == R.id.radio && it.isShown && it.hasOnClickListeners() }

    // The dashboard's widgets, by the name of the device each shows.
    private fun widgets(main: Activity): List<String> {
        val list = main.findViewById<RecyclerView>(R.id.dashboard_recycler) ?: return emptyList()
        return (0 until list.childCount).mapNotNull { index ->
            StartedApp.views(list.getChildAt(index)).filterIsInstance<TextView>()
                .firstOrNull { (it.id == R.id.name || it.id == R.id.header_bar_textview_camera_name) && it.text.isNotEmpty() }
                ?.text?.toString()
        }
    }

    private fun mode(main: Activity, id: Int): View = main.findViewById(id)

    // A mode shows active by its icon, title and settings (the mode view's own state stays).
    private fun active(main: Activity, id: Int): Boolean =
        main.findViewById<View>(id)?.findViewById<View>(R.id.title)?.isActivated == true

    /** The user signs out and in again: the main screen loads anew from the back end, which keeps its state. */
    private fun nextStart(): MainScreenActivity {
        StartedApp.signOut()
        return StartedApp.mainScreen()
    }
}
