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
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.account.login.LoginStateHolder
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

    private fun mode(main: Activity, id: Int): View = main.findViewById(id)

    // A mode shows active by its icon, title and settings (the mode view's own state stays).
    private fun active(main: Activity, id: Int): Boolean =
        main.findViewById<View>(id)?.findViewById<View>(R.id.title)?.isActivated == true

    /** The user signs out and in again: the main screen loads anew from the back end, which keeps its state. */
    private fun nextStart(): MainScreenActivity {
        CommonAccountManager.getInstance().logout()
        VuezoneModel.setLoggedIn(false)
        LoginStateHolder.onLoggedOut()
        StartedApp.drainStarted()
        return StartedApp.mainScreen()
    }
}
