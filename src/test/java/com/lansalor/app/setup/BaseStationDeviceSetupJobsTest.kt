package com.lansalor.app.setup

import android.widget.EditText
import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd
import standin.devices.SyncButtonDevice
import java.time.Duration

/**
 * A battery device added on the account's base station: from the main screen's add-device action
 * through SetupActivity's product selection, the base station's choice, its pairing (the device's
 * sync button, a device stand-in) and the naming, against the stand-in back end; a camera that never
 * syncs ends on the flow's not-found page. A sandbox of its
 * own: a base station's state is the app's singleton, which an earlier test's app (its pings to a
 * closed stream) would leave offline.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.BaseStationDeviceSetupJobsTest"])
class BaseStationDeviceSetupJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    @Test
    fun batteryCameraOnTheBaseStationIsClaimedAndShowsInTheDeviceList() {
        val (main, setup) = toCameraDiscovery()
        // The discovery page asks the base station to listen for the camera's sync button; the user presses it.
        assertTrue(pressSyncUntilPaired(SyncButtonDevice(origin(), PRO_SERIAL)))
        await(setup, "System setup cam title select cam to claim")
        tapText(setup, PRO_SERIAL)
        await(setup, "Setup cam title name arlo cam")
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Patio")
        tap(setup, R.id.setup_fragment_btn_continue)
        // The camera list, with the camera under its new name, once the base station has added it.
        await(setup, "Patio")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Setup cam title arlo cam activated")
        tapText(setup, "Activity finish")
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        StartedApp.tapTab(main, "Devices")
        StartedApp.waitFor { owned().any { it.deviceName == "Patio" } }
        // Added by the base station it paired with, under its serial number.
        val camera = owned().firstOrNull { it.deviceId == PRO_SERIAL } ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        assertEquals("Patio", camera.deviceName)
        assertEquals("VMC4030", camera.modelId)
        assertEquals("BS1000001", camera.parentId)
    }

    /** A camera whose sync button is never pressed: the base station's discovery runs out on the camera flow's own not-found page. */
    @Test
    fun cameraThatNeverSyncsEndsOnTheDiscoveryFailedPage() {
        val (_, setup) = toCameraDiscovery()
        awaitInTime(setup, NOT_FOUND, Duration.ofMinutes(3))

        assertTrue(StartedApp.visibleText(setup), find(setup, NOT_FOUND) != null)
    }

    /** Cameras, Pro, the VMC4030 (the seed's base station supports it), the detected base station, the batteries, the sync button: the discovery page. */
    private fun toCameraDiscovery(): Pair<MainScreenActivity, SetupActivity> {
        val (main, setup) = openSetup()
        tapText(setup, "Subscription label cameras title")
        tapText(setup, "adbe284a5e2af033326c71fcb4e1bfbb6")
        tapText(setup, "adbe284a5e2af033326c71fcb4e1bfbb6")
        await(setup, "Bs setup title arlo bs detected")
        tap(setup, R.id.setup_fragment_button_continue)
        // The base station's own firmware check on the way, for as long as its page waits.
        awaitInTime(setup, "Setup cam title insert batteries into cam", BASE_STATION_FIRMWARE_CHECK)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Setup cam title hold sync button on cam")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, DISCOVERY)
        return main to setup
    }

    companion object {
        const val PRO_SERIAL = "5DE17ST1A0003"
        /** The title of the camera discovery page (hidden string). */
        const val DISCOVERY = "a47543c0e2416d73daf66dd3a1b549d84"
        /** The title of the camera flow's discovery failure page (hidden string). */
        const val NOT_FOUND = "a6a55d56669b25d3777ecc78b1b44a9e9"
    }
}
