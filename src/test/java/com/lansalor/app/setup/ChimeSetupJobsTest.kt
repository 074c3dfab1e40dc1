package com.lansalor.app.setup

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import com.lansalor.app.R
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
 * A chime added on the account's base station: from the main screen's add-device action through
 * SetupActivity's product selection (doorbells and chimes), the detected base station, its pairing
 * (the chime's sync button, a device stand-in), the naming and the doorbell it rings for. A sandbox
 * of its own, as BaseStationDeviceSetupJobsTest says why.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.ChimeSetupJobsTest"])
class ChimeSetupJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    @Test
    fun chimeOnTheBaseStationIsAddedAndShowsInTheDeviceList() {
        val (main, setup) = openSetup()
        // Doorbells and chimes, Chimes, the chime.
        tapText(setup, "a8513aac13ffd38dd54fb119993b3c22f")
        tapText(setup, "a1164199eca757c49cff1dd90596c0650")
        tapText(setup, "Setup product selection chime")
        await(setup, "Bs setup title arlo bs detected")
        tap(setup, R.id.setup_fragment_button_continue)
        // The base station's own firmware check on the way, for as long as its page waits.
        awaitInTime(setup, "Chime setup tittle plug chime into outlet", BASE_STATION_FIRMWARE_CHECK)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Chime setup tittle make sure led lit white")
        tap(setup, R.id.setup_fragment_button_continue)
        // The discovery page asks the base station to listen for the chime's sync button; the user presses it.
        await(setup, "Setup bs title looking for arlo")
        assertTrue(pressSyncUntilPaired(SyncButtonDevice(origin(), CHIME_SERIAL)))
        awaitInTime(setup, "Chime setup tittle name your chime", Duration.ofSeconds(10))
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Hall chime")
        tap(setup, R.id.setup_fragment_btn_continue)
        // The base station's firmware check again, then the account's doorbell that the chime rings for.
        awaitInTime(setup, "Chime setup tittle detect dynamic name doorbell Front Door", Duration.ofMinutes(1))
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Chime setup tittle chime is now active")
        tapText(setup, "Geo setup complete pg button text finish")
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        StartedApp.tapTab(main, "Devices")
        StartedApp.waitFor { owned().any { it.deviceName == "Hall chime" } }
        // Added by the base station it paired with, under its serial number.
        val chime = owned().firstOrNull { it.deviceId == CHIME_SERIAL } ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        assertEquals("Hall chime", chime.deviceName)
        assertEquals("AC1001", chime.modelId)
        assertEquals("BS1000001", chime.parentId)
    }

    companion object {
        const val CHIME_SERIAL = "4C0CH5T1A0004"
    }
}
