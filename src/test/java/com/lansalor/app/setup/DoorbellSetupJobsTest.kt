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
 * An audio doorbell added on the account's base station: from the main screen's add-device action
 * through SetupActivity's product selection (doorbells and chimes), the detected base station, its
 * pairing (the doorbell's sync button, a device stand-in), the doorbell's firmware check, the naming
 * and the installation guide. A sandbox of its own, as BaseStationDeviceSetupJobsTest says why.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.DoorbellSetupJobsTest"])
class DoorbellSetupJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    @Test
    fun audioDoorbellOnTheBaseStationIsAddedAndShowsInTheDeviceList() {
        val (main, setup) = openSetup()
        // Doorbells and chimes, the audio doorbell.
        tapText(setup, "a8513aac13ffd38dd54fb119993b3c22f")
        tapText(setup, "a28b9906754acacba418dd49b0ad0b8b7")
        await(setup, "Bs setup title arlo bs detected")
        tap(setup, R.id.setup_fragment_button_continue)
        // The base station's own firmware check on the way, for as long as its page waits.
        awaitInTime(setup, "Db setup title power your db", BASE_STATION_FIRMWARE_CHECK)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Db setup title make sure led flashing")
        tap(setup, R.id.setup_fragment_button_continue)
        // The discovery page asks the base station to listen for the doorbell's sync button; the user presses it.
        await(setup, "Setup bs title looking for arlo")
        assertTrue(pressSyncUntilPaired(SyncButtonDevice(origin(), DOORBELL_SERIAL)))
        // Found, then the doorbell's own firmware check.
        awaitInTime(setup, "Db setup title name your db", Duration.ofMinutes(5))
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Porch bell")
        tap(setup, R.id.setup_fragment_btn_continue)
        await(setup, "Chime setup title use existing chime")
        tap(setup, R.id.setup_fragment_button_continue)
        // The installation guide, page by page, to the doorbell's active page.
        var pages = 0
        while (find(setup, "Db setup title db now active") == null && pages++ < 15) {
            tap(setup, R.id.setup_fragment_button_continue)
        }
        await(setup, "Db setup title db now active")
        tapText(setup, "System setup lte title finish")
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        StartedApp.tapTab(main, "Devices")
        StartedApp.waitFor { owned().any { it.deviceName == "Porch bell" } }
        // Added by the base station it paired with, under its serial number.
        val doorbell = owned().firstOrNull { it.deviceId == DOORBELL_SERIAL } ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        assertEquals("Porch bell", doorbell.deviceName)
        assertEquals("AAD1001", doorbell.modelId)
        assertEquals("BS1000001", doorbell.parentId)
    }

    companion object {
        const val DOORBELL_SERIAL = "4D0DB5T1A0006"
    }
}
