package com.lansalor.app.setup

import android.widget.EditText
import com.lansalor.app.R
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
 * An essential indoor camera (its entry behind the remote config's flag) added on the account's
 * base station, which supports it: from the main screen's add-device action through the essential
 * cameras' page, the camera's introduction and position, the detected base station and its
 * firmware check, the camera's power and sync pages, the base station's pairing (the camera's sync
 * button, a device stand-in), the naming and the product's introduction. A sandbox of its own, as BaseStationDeviceSetupJobsTest
 * says why.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.SparrowSetupJobsTest"])
class SparrowSetupJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    @Test
    fun essentialIndoorCameraOnTheBaseStationIsClaimedAndShowsInTheDeviceList() {
        val (main, setup) = openSetup()
        tapText(setup, FlaggedProductsSetupJobsTest.CAMERAS)
        tapText(setup, FlaggedProductsSetupJobsTest.ESSENTIAL)
        tapText(setup, FlaggedProductsSetupJobsTest.ESSENTIAL_INDOOR)
        // Meet the camera, where to place it.
        await(setup, "a643cb261705ceedfa54e051cc58cc67a")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "a62908def2ee4661f702354378cf1d4ff")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Bs setup title arlo bs detected")
        tap(setup, R.id.setup_fragment_button_continue)
        // The base station's own firmware check on the way (as long as its page waits), then the camera's power pages and its sync page.
        awaitInTime(setup, "Setup cam title power arlo cam", BASE_STATION_FIRMWARE_CHECK)
        swipeToLastPage(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, SYNC)
        tap(setup, R.id.setup_fragment_button_continue)
        // The discovery page asks the base station to listen for the camera's sync button; the user presses it.
        await(setup, BaseStationDeviceSetupJobsTest.DISCOVERY)
        assertTrue(pressSyncUntilPaired(SyncButtonDevice(origin(), SPARROW_SERIAL)))
        awaitInTime(setup, "Setup cam title name arlo cam", Duration.ofSeconds(30))
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Kitchen")
        tap(setup, R.id.setup_fragment_btn_continue)
        await(setup, "Cam setup tittle position arlo camera")
        tap(setup, R.id.setup_fragment_button_continue)
        throughProductIntroduction(setup, "a9ce446db9e811d0adc14edd03f993ccf")
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        StartedApp.tapTab(main, "Devices")
        StartedApp.waitFor { owned().any { it.deviceName == "Kitchen" } }
        // Added by the base station it paired with, under its serial number.
        val camera = owned().firstOrNull { it.deviceId == SPARROW_SERIAL } ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        assertEquals("Kitchen", camera.deviceName)
        assertEquals("VMC2040B", camera.modelId)
        assertEquals("BS1000001", camera.parentId)
    }

    companion object {
        const val SPARROW_SERIAL = "5HE17ST1A0011"
        /** The title of the camera's sync page (hidden string). */
        const val SYNC = "a3a7d5f4b1fb5216a6dd9abdcb4fb083f"
    }
}
