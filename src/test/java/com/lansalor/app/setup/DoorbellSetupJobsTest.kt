package com.lansalor.app.setup

import android.Manifest
import android.widget.EditText
import android.widget.ListView
import com.lansalor.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd
import standin.devices.PhoneCamera
import standin.devices.SyncButtonDevice
import standin.devices.WireFreeDoorbell
import java.time.Duration

/**
 * Doorbells added on the account's base station, from the main screen's add-device action through
 * SetupActivity's product selection (doorbells and chimes): the audio doorbell (the detected base
 * station, its pairing by the doorbell's sync button, the doorbell's firmware check, the naming and
 * the installation guide), and the wire-free video doorbell that the remote config's flags offer
 * (its label read through the phone's camera, its onboarding capabilities from the back end, the
 * base station's pairing, the naming, the doorbell's firmware check and its mounting guide). The
 * doorbells are device stand-ins. A sandbox of its own, as BaseStationDeviceSetupJobsTest says why.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.DoorbellSetupJobsTest"]
)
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

    @Test
    fun wireFreeVideoDoorbellOnTheBaseStationIsClaimedAndShowsInTheDeviceList() {
        // The user allows the camera, the microphone and the phone when setup asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE)
        val (main, setup) = openSetup()
        tapText(setup, FlaggedProductsSetupJobsTest.DOORBELLS)
        tapText(setup, FlaggedProductsSetupJobsTest.WIRE_FREE_DOORBELL)
        // Meet the doorbell, then its release pin and mount.
        await(setup, "a9ce2f61701a500bac3e3dc7e526887a5")
        swipeToLastPage(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "a937019d10a378e09a2631a95ad4c7bb9")
        swipeToLastPage(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        // The base station on the account supports it: the doorbell's label, in front of the camera.
        await(setup, "a7fb798f31fb41db6e95514b6e07f44f6")
        PhoneCamera.pointAt(WireFreeDoorbell(VIDEO_DOORBELL_SERIAL, VIDEO_DOORBELL_UUID, "AVD2001").label())
        // Found; the page moves on by itself. Through the base station (the back end says that the doorbell can be onboarded so).
        awaitInTime(setup, "aa39e250f4c16fce9715e373fd696aa24", Duration.ofSeconds(10))
        pick(setup, 0)
        await(setup, "Bs setup title arlo bs detected")
        tap(setup, R.id.setup_fragment_button_continue)
        // The base station's own firmware check on the way, for as long as its page waits; then power and sync.
        awaitInTime(setup, "a398b3c909d77fc78fa00b76744914e20", BASE_STATION_FIRMWARE_CHECK)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "af2e6eb9144db6e048adda9d7a81c7acf")
        tap(setup, R.id.setup_fragment_button_continue)
        // The discovery page asks the base station to listen for the doorbell's sync button; the user presses it.
        await(setup, "a1cb61f4126a2846aac1afd36b71e863c")
        assertTrue(pressSyncUntilPaired(SyncButtonDevice(origin(), VIDEO_DOORBELL_SERIAL)))
        awaitInTime(setup, "a6e07e5f7f576f4d91ec2c8c12c5c9c24", Duration.ofSeconds(30))
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Front porch")
        tap(setup, R.id.setup_fragment_btn_continue)
        // The doorbell's firmware check, then its mounting guide: on battery, no angled plate.
        awaitInTime(setup, "a390548a54869f89915a22b5c88f9f99d", Duration.ofMinutes(5))
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "ac721363b181a31882c2cc9540e604475")
        pick(setup, 0)
        await(setup, "a6f34d6f848e6189d24799d886836fe8f")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "a7c0df449581e062733c71498259d0fcf")
        swipeToLastPage(setup)
        pick(setup, 1)
        await(setup, "a828770955bdb076dc15a5c7e0c315d62")
        swipeToLastPage(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        // Mounted; the product's introduction ends setup.
        throughProductIntroduction(setup, "ae7c34edc5dfb6858abc815a0b775853b")
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        StartedApp.tapTab(main, "Devices")
        StartedApp.waitFor { owned().any { it.deviceName == "Front porch" } }
        // Added by the base station it paired with, under its serial number.
        val doorbell = owned().firstOrNull { it.deviceId == VIDEO_DOORBELL_SERIAL } ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        assertEquals("Front porch", doorbell.deviceName)
        assertEquals("AVD2001B", doorbell.modelId)
        assertEquals("BS1000001", doorbell.parentId)
    }

    /** Taps the row at this position of the page's shown list. */
    private fun pick(setup: SetupActivity, position: Int) {
        val list = StartedApp.views(setup.window.decorView).filterIsInstance<ListView>().first { it.id == R.id.setup_list_view && it.isShown }
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        StartedApp.settle(1_000)
    }

    companion object {
        const val DOORBELL_SERIAL = "4D0DB5T1A0006"
        const val VIDEO_DOORBELL_SERIAL = "5VD17ST1A0013"
        const val VIDEO_DOORBELL_UUID = "2f7d9c41-8e3a-4b6f-9d21-7c5e0a3b4f18"
    }
}
