package com.lansalor.app.dashboard

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.lansalor.app.activity.SplashActivity
import com.lansalor.app.main.MainActivity
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.commonaccount.Activity.LoginActivity
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.account.login.LoginStateHolder
import com.lansalor.commonaccount.Activity.LoginDashboard
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import android.view.View
import com.lansalor.app.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd

/** The Dashboard tab's jobs, from the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.DashboardJobsTest"])
class DashboardJobsTest {

    @Before
    fun fresh() = StartedApp.freshStart()

    @Ignore("Waits for the automation service's answers that main's AutomationHandler gives (the envelope, entryExitDelay, exceptionSensors, panicState): run after main is merged into area/feed")
    @Test
    fun armAndDisarmFromTheSecurityShortcutChangeTheLocationsMode() {
        val main = mainScreen()
        StartedApp.tapTab(main, "Dashboard")
        StartedApp.waitFor { active(main, R.id.standby) }

        mode(main, R.id.arm_away).performClick()
        StartedApp.waitFor { active(main, R.id.arm_away) }
        assertTrue(active(main, R.id.arm_away))
        // The back end keeps it: the next start shows the location armed.
        val armed = mainScreen()
        StartedApp.tapTab(armed, "Dashboard")
        StartedApp.waitFor { active(armed, R.id.arm_away) }
        assertTrue(active(armed, R.id.arm_away))

        mode(armed, R.id.standby).performClick()
        StartedApp.waitFor { active(armed, R.id.standby) }
        val disarmed = mainScreen()
        StartedApp.tapTab(disarmed, "Dashboard")
        StartedApp.waitFor { active(disarmed, R.id.standby) }
        assertTrue(active(disarmed, R.id.standby))
        assertFalse(active(disarmed, R.id.arm_away))
    }

    private fun mode(main: Activity, id: Int): View = main.findViewById(id)

    private fun active(main: Activity, id: Int): Boolean = main.findViewById<View>(id)?.isActivated == true

    /**
     * StartedApp.mainScreen, but following the intents by their class: the token of an earlier
     * test's sign-in is still stored, so the launcher may first try it, be refused (the back end took
     * the seed anew) and come back to the login screens; and a screen left open by an earlier test
     * can start the login screens too.
     */
    private fun mainScreen(): MainScreenActivity {
        // A user signing in anew: the device holds no token of an earlier sign-in.
        CommonAccountManager.getInstance().accessTokenRepository.resetAccessToken(RuntimeEnvironment.getApplication())
        VuezoneModel.setLoggedIn(false)
        LoginStateHolder.onLoggedOut()
        StartedApp.drainStarted()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var intent = nextOf(MainActivity::class.java, LoginDashboard::class.java, LoginActivity::class.java)
        while (intent.component?.className == MainActivity::class.java.name) {
            StartedApp.start(intent, MainActivity::class.java)
            intent = nextOf(MainActivity::class.java, LoginDashboard::class.java, LoginActivity::class.java)
        }
        if (intent.component?.className == LoginDashboard::class.java.name) {
            StartedApp.views(StartedApp.start(intent, LoginDashboard::class.java).window.decorView)
                .filterIsInstance<Button>().first().performClick()
            intent = nextOf(LoginActivity::class.java)
        }
        val login = StartedApp.start(intent, LoginActivity::class.java)
        val fields = StartedApp.views(login.window.decorView).filterIsInstance<EditText>()
        fields[0].setText(StartedApp.EMAIL)
        fields[1].setText(StartedApp.PASSWORD)
        StartedApp.views(login.window.decorView).filterIsInstance<Button>().first().performClick()
        val main = StartedApp.start(nextOf(MainScreenActivity::class.java), MainScreenActivity::class.java)
        StartedApp.waitFor(2_000) { false }
        return main
    }

    private fun nextOf(vararg types: Class<*>): Intent {
        var found: Intent? = null
        val app = shadowOf(RuntimeEnvironment.getApplication())
        StartedApp.waitFor {
            found = generateSequence { app.nextStartedActivity }
                .firstOrNull { intent -> types.any { it.name == intent.component?.className } }
            found != null
        }
        return found ?: throw AssertionError("None of ${types.map { it.simpleName }} was started")
    }
}
