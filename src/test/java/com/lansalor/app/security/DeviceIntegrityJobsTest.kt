/*
 * Runs the app under LocalBackEnd.SavedServerApp and checks what the device integrity check does
 * on a rooted device and on the host's normal one. A build tagged "test-keys" makes the check show
 * a toast. The app's user data is then cleared, which the tests see through the ActivityManager
 * shadow's flag after moving the main looper's clock ahead 7 s. The check runs once from the
 * launcher and again at login. On the normal device, a logger that keeps only the check's log
 * lines shows that it ran and found nothing.
 */
package com.lansalor.app.security

import android.app.ActivityManager
import android.content.Context
import com.lansalor.app.R
import com.lansalor.app.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.lansalor.app.gcmutils.PushHost
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.logger.common.Logger
import com.lansalor.logger.ArloLog
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.StartedApp
import standin.backend.LocalBackEnd
import java.util.concurrent.TimeUnit

/** The device integrity check that the launcher runs as the app starts, and the login again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.DeviceIntegrityJobsTest"])
class DeviceIntegrityJobsTest {

    /**
     * Resets the app's state before every test, so toasts and flags from an earlier test don't
     * carry over.
     */
    @Before
    fun fresh() = PushHost.freshStart()

    /**
     * Robolectric's ActivityManager shadow, whose isApplicationUserDataCleared records whether the
     * app asked for its data to be wiped.
     */
    private fun activityManager() = shadowOf(
        RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    )

    @Test
    fun onARootedDeviceTheStartWarnsAndWipesTheAppData() {
        // A phone whose system is signed with test keys, which the check takes for a rooted one.
        ShadowBuild.setTags("test-keys")
        // Setup takes the splash screen through create, start and resume, which starts the check.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The check finishes asynchronously, so the test polls up to 5000 ms for its toast.
        StartedApp.waitFor(5_000) { ShadowToast.getLatestToast() != null }
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.ae464d1e89310cf41d20de4dc969b77a5), ShadowToast.getTextOfLatestToast())
        // The wipe has not happened yet when the toast is showing.
        assertFalse(activityManager().isApplicationUserDataCleared)
        // Moving the main looper's clock 7 s ahead runs the wipe, so it is posted with a delay of
        // at most 7 s.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS)
        assertTrue(activityManager().isApplicationUserDataCleared)
    }

    @Test
    fun onARootedDeviceTheLoginChecksAgainAndWipesTheAppData() {
        ShadowBuild.setTags("test-keys")
        // Signing in goes through the launcher and then the login, and each of them runs the
        // check.
        StartedApp.signIn()
        // The launcher's check and the login's.
        StartedApp.waitFor(5_000) { ShadowToast.shownToastCount() >= 2 }
        val message = RuntimeEnvironment.getApplication().getString(R.string.ae464d1e89310cf41d20de4dc969b77a5)
        // Exactly two toasts: the second check is not skipped because the first has already
        // warned.
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS)
        assertTrue(activityManager().isApplicationUserDataCleared)
    }

    @Test
    fun onThisHostsNormalDeviceTheStartGoesOn() {
        // Synchronized in case the logger is called from other threads while waitFor reads the
        // list.
        val checkLog = java.util.Collections.synchronizedList(mutableListOf<String>())
        ArloLog.addLogger(object : Logger {
            override fun log(level: Int, context: ArloContext, tag: String, message: String?, throwable: Throwable?) {
                // Keeps only lines tagged DeviceValidityHelper, and stores a null message as an
                // empty string.
                if (tag == "DeviceValidityHelper") checkLog.add(message.orEmpty())
            }
        })
        StartedApp.mainScreen()
        // The launcher's check ran; its Crashlytics test, the one that decides, found no root.
        StartedApp.waitFor(5_000) { "RootCheck: Using CommonUtils" in checkLog }
        // The captured log is passed as the assertion message, so a failure shows what the check
        // logged.
        assertTrue(checkLog.toString(), "RootCheck: Using CommonUtils" in checkLog)
        assertFalse(checkLog.toString(), "device_is_rooted_CRASHLYTICS" in checkLog)
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS)
        // Even after the same 7 s no wipe has happened, and no toast was shown.
        assertFalse(activityManager().isApplicationUserDataCleared)
        assertEquals(null, ShadowToast.getLatestToast())
    }
}
