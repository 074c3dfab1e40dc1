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
 * A keypad and a siren added on the account's security hub: from the main screen's add-device
 * action through SetupActivity's product selection (the security system), the hub's category
 * selection (keypad and siren, which the remote config turns on), the device's introduction, the
 * hub's pairing (the device's sync button, a device stand-in), the naming and the placement pages,
 * against the stand-in back end. A sandbox of its own, as BaseStationDeviceSetupJobsTest says why.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.SecuritySystemSetupJobsTest"])
class SecuritySystemSetupJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    @Test
    fun keypadOnTheSecurityHubIsPairedAndShowsInTheDeviceList() {
        val (main, setup) = openSetup()
        toSecurityCategories(setup)
        tapText(setup, "Maple keypad name")
        await(setup, INTRODUCTION)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, BATTERY_COVER)
        swipeToLastPage(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        // Ready to search: the hub listens once the discovery page shows; the keypad's sync button is pressed.
        await(setup, READY)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, DISCOVERY)
        assertTrue(pressSyncUntilPaired(SyncButtonDevice(origin(), KEYPAD_SERIAL)))
        awaitInTime(setup, NAME, Duration.ofSeconds(10))
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Hall keypad")
        tap(setup, R.id.setup_fragment_btn_continue)
        // Where to place it, mounting it, then the finish page.
        await(setup, "Maple keypad settings rangefinder desc")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Maple keypad product name")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, FINISH)
        tap(setup, R.id.setup_fragment_button_continue)
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        assertAdded(main, KEYPAD_SERIAL, "Hall keypad", "KB1001")
    }

    @Test
    fun sirenOnTheSecurityHubIsPairedAndShowsInTheDeviceList() {
        val (main, setup) = openSetup()
        toSecurityCategories(setup)
        tapText(setup, "a6b3640257049e04a21fd5fa22faba031")
        await(setup, INTRODUCTION)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, BATTERY_COVER)
        swipeToLastPage(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        // The hub listens once the discovery page shows; the siren's sync button is pressed.
        await(setup, DISCOVERY)
        assertTrue(pressSyncUntilPaired(SyncButtonDevice(origin(), SIREN_SERIAL)))
        awaitInTime(setup, NAME, Duration.ofSeconds(10))
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Garden siren")
        tap(setup, R.id.setup_fragment_btn_continue)
        // Where to place it, mounting it, its sound test, then the finish page.
        await(setup, "Set location siren")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Maple siren settings short product name")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Mode wiz label sound siren")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, FINISH)
        tap(setup, R.id.setup_fragment_button_continue)
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        assertAdded(main, SIREN_SERIAL, "Garden siren", "SLB1001")
    }

    /** The Devices tab lists the device under its new name, added by the hub it paired with. */
    private fun assertAdded(main: android.app.Activity, serial: String, name: String, model: String) {
        StartedApp.tapTab(main, "Devices")
        StartedApp.waitFor { owned().any { it.deviceName == name } }
        val device = owned().firstOrNull { it.deviceId == serial } ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        assertEquals(name, device.deviceName)
        assertEquals(model, device.modelId)
        assertEquals("HB1000001", device.parentId)
    }

    companion object {
        const val KEYPAD_SERIAL = "4K0KP5T1A0008"
        const val SIREN_SERIAL = "4L0SR5T1A0009"
        /** The titles of the accessory pages (hidden strings): introduction, battery cover, ready, discovery, naming, finish. */
        const val INTRODUCTION = "ad75b6a229c7eecf24f8ad50416c10106"
        const val BATTERY_COVER = "afd88cc7401bd649126633b9547131c01"
        const val READY = "ae7042ebcde135700770e5be9e80c7fcb"
        const val DISCOVERY = "ae7f6766d504b7580d0840692d8160c5f"
        const val NAME = "a67a7f24167ec567188b3653b7c76c34d"
        const val FINISH = "a39c11da12f36eb158afbe511b113679d"
    }
}
