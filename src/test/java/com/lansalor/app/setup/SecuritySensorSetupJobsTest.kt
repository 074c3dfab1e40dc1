package com.lansalor.app.setup

import androidx.viewpager2.widget.ViewPager2
import com.lansalor.app.R
import com.lansalor.devices.utils.preferencesManager
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd
import java.time.Duration

/**
 * A sensor added on the account's security hub: from the main screen's add-device action through
 * SetupActivity's product selection (the security system, behind its feature switch), the hub's
 * category selection, the sensor's introduction and the hub's pairing, against the stand-in back
 * end (the hub's paired devices, its pairing request). A sandbox of its own, as
 * BaseStationDeviceSetupJobsTest says why.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.SecuritySensorSetupJobsTest"])
class SecuritySensorSetupJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
        StartedApp.startWorkManager()
    }

    /** No sensor pairs with the hub while it listens: discovery ends on the sensor flow's own failure page. */
    @Test
    fun sensorThatIsNotFoundEndsOnTheDiscoveryFailedPage() {
        val setup = toSensorDiscovery()
        awaitInTime(setup, NOT_FOUND, Duration.ofMinutes(3))

        assertTrue(StartedApp.visibleText(setup), find(setup, NOT_FOUND) != null)
    }

    /** The security system (its switch on, as the app's developer preferences keep it), the multi-sensor, its introduction, the battery cover: the hub listens. */
    private fun toSensorDiscovery(): SetupActivity {
        preferencesManager.isMapleEnabled = true
        val (_, setup) = openSetup()
        tapText(setup, "a41f881ccc85148a1f5eb287854117f87")
        await(setup, "Maple onboarding security device selection tip text aa433c85132a09ec5af0c8dfd0a518ee8 aa433c85132a09ec5af0c8dfd0a518ee8")
        tapText(setup, "aaf9a8ec6609d472e1656bbbd76e3beb4")
        await(setup, "Maple product intro details motion title")
        swipeToLastPage(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "afd88cc7401bd649126633b9547131c01")
        swipeToLastPage(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, DISCOVERY)
        return setup
    }

    /** Swipes the page's carousel to its last page, which holds its button. */
    private fun swipeToLastPage(setup: SetupActivity) {
        StartedApp.views(setup.window.decorView).filterIsInstance<ViewPager2>().filter { it.isShown }
            .forEach { it.setCurrentItem(it.adapter!!.itemCount - 1, true) }
        StartedApp.waitFor(1_000) { false }
    }

    companion object {
        const val SENSOR_SERIAL = "4S0SN5T1A0007"
        /** The titles of the sensor discovery page and its failure page (hidden strings). */
        const val DISCOVERY = "ae7f6766d504b7580d0840692d8160c5f"
        const val NOT_FOUND = "a9a4c4a4e85c686be1dfad80ee8ac2c64"
    }
}
