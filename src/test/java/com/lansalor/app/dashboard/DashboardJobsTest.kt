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
import android.os.SystemClock
import android.view.MotionEvent
import com.lansalor.ui.view.menu.ConfigButton
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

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
        StartedApp.waitFor { widgets(main).size == 2 }
        assertEquals(listOf("Backyard", "Living Room"), widgets(main))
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
        // The new widget comes after the dashboard's two: the user scrolls down to it.
        StartedApp.waitFor { lastWidget(main) == "Driveway" }
        assertEquals("Driveway", lastWidget(main))
        add.onBackPressedDispatcher.onBackPressed()

        // The back end keeps the dashboard: the next start shows the widget again.
        val next = nextStart()
        StartedApp.tapTab(next, "Dashboard")
        StartedApp.waitFor { lastWidget(next) == "Driveway" }
        assertEquals("Driveway", lastWidget(next))
    }

    @Test
    fun widgetsReorderedByDragInEditModeKeepTheirNewOrder() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Dashboard")
        StartedApp.waitFor { widgets(main).size == 2 }
        assertEquals(listOf("Backyard", "Living Room"), widgets(main))

        // Edit mode (the toolbar's config button); a long press on the first widget picks it up and
        // a drag past the second one puts it after that.
        val config = StartedApp.views(main.window.decorView).filterIsInstance<ConfigButton>().single()
        config.binding.config.performClick()
        StartedApp.settle(1_000)
        val list = main.findViewById<RecyclerView>(R.id.dashboard_recycler)
        val first = list.getChildAt(0)
        val second = list.getChildAt(1)
        val x = first.left + first.width / 2f
        val y = first.top + first.height / 2f
        val dx = second.left - first.left + Math.signum((second.left - first.left).toFloat()) * 10
        val dy = second.top - first.top + Math.signum((second.top - first.top).toFloat()) * 10
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(down, time + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(down, time + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
        StartedApp.waitFor { widgets(main) == listOf("Living Room", "Backyard") }
        assertEquals(listOf("Living Room", "Backyard"), widgets(main))
        // Done: the back end keeps the new order.
        config.binding.done.performClick()
        StartedApp.waitFor { keptOrder() == listOf("U1_CAM2000001", "U1_CAM3000001") }
        assertEquals(listOf("U1_CAM2000001", "U1_CAM3000001"), keptOrder())

        // The dashboard opens again (the next start) in the new order.
        val next = nextStart()
        StartedApp.tapTab(next, "Dashboard")
        StartedApp.waitFor { widgets(next).size == 2 }
        assertEquals(listOf("Living Room", "Backyard"), widgets(next))
    }

    // The dashboard's last widget, scrolled to, by the name of the device it shows.
    private fun lastWidget(main: Activity): String? {
        val list = main.findViewById<RecyclerView>(R.id.dashboard_recycler) ?: return null
        list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
        return widgets(main).lastOrNull()
    }

    // The devices of the location's widgets in the order that the back end keeps (by their index).
    private fun keptOrder(): List<String> =
        LocalBackEnd.dashboardWidgets("L1").sortedBy { it["index"].asInt }.map { it["deviceId"].asString }

    // The add screen's widget choices that can be picked (on the widgets' page, the one with the
    // save button: the devices' page, whose rows have radios too, may still be leaving).
    private fun widgetChoices(add: Activity): List<View> {
        val page = add.findViewById<View>(R.id.save)?.parent as? View ?: return emptyList()
        return StartedApp.views(page).filter { it.id == R.id.radio && it.isShown && it.hasOnClickListeners() }
    }

    // The dashboard's widgets, by the name of the device each shows.
    private fun widgets(main: Activity): List<String> {
        val list = main.findViewById<RecyclerView>(R.id.dashboard_recycler) ?: return emptyList()
        return (0 until list.childCount).mapNotNull { index ->
            StartedApp.views(list.getChildAt(index)).filterIsInstance<TextView>()
                .firstOrNull { (it.id == R.id.name || it.id == R.id.header_bar_textview_camera_name || it.id == R.id.widget_title) && it.text.isNotEmpty() }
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
