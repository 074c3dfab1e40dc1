package com.lansalor.app.setup

import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import com.lansalor.app.R
import com.lansalor.devices.utils.PreferencesManagerProvider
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
import standin.devices.QrWifiCamera
import standin.devices.SyncButtonDevice
import java.time.Duration

/**
 * A Pro 5 camera (its entry behind the remote config's flag) added on the account's base station,
 * which supports it: from the main screen's add-device action through the Pro cameras' page, the
 * detected base station and its firmware check, the batteries, the base station's pairing (the
 * camera's sync button, a device stand-in), the naming, the camera's position and the product's
 * introduction; and, on the same page, the user's choice of the home Wi-Fi instead, where the
 * camera reads the QR code that the phone shows (a device stand-in). A sandbox of its
 * own, as BaseStationDeviceSetupJobsTest says why.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.Pro5SetupJobsTest"])
class Pro5SetupJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
        // A phone that has not shown the Pro 5's introduction yet: the app's preferences stay in
        // memory for the sandbox's life, so the class's other test would have marked it shown.
        PreferencesManagerProvider.getPreferencesManager().isPro5IntroShown = false
    }

    @Test
    fun pro5CameraOnTheBaseStationIsClaimedAndShowsInTheDeviceList() {
        val (main, setup) = openSetup()
        tapText(setup, FlaggedProductsSetupJobsTest.CAMERAS)
        tapText(setup, FlaggedProductsSetupJobsTest.PRO)
        tapText(setup, FlaggedProductsSetupJobsTest.PRO_5)
        await(setup, "Bs setup title arlo bs detected")
        tap(setup, R.id.setup_fragment_button_continue)
        // The base station's own firmware check on the way (as long as its page waits), then the batteries' pages.
        awaitInTime(setup, "Setup cam title insert batteries into cam", BASE_STATION_FIRMWARE_CHECK)
        swipeToLastPage(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        // The discovery page asks the base station to listen for the camera's sync button; the user presses it.
        await(setup, BaseStationDeviceSetupJobsTest.DISCOVERY)
        assertTrue(pressSyncUntilPaired(SyncButtonDevice(origin(), PRO5_SERIAL)))
        awaitInTime(setup, "Setup cam title name arlo cam", Duration.ofSeconds(30))
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Side yard")
        tap(setup, R.id.setup_fragment_btn_continue)
        await(setup, "Cam setup tittle position arlo camera")
        tap(setup, R.id.setup_fragment_button_continue)
        throughProductIntroduction(setup, "afb00dd5e6f8bbe28513550303a743b88")
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        StartedApp.tapTab(main, "Devices")
        StartedApp.waitFor { owned().any { it.deviceName == "Side yard" } }
        // Added by the base station it paired with, under its serial number.
        val camera = owned().firstOrNull { it.deviceId == PRO5_SERIAL } ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        assertEquals("Side yard", camera.deviceName)
        assertEquals("VMC4060B", camera.modelId)
        assertEquals("BS1000001", camera.parentId)
    }

    @Test
    fun pro5CameraOnTheHomeWifiByItsQrCodeIsClaimedAndShowsInTheDeviceList() {
        val (main, setup) = openSetup()
        tapText(setup, FlaggedProductsSetupJobsTest.CAMERAS)
        tapText(setup, FlaggedProductsSetupJobsTest.PRO)
        tapText(setup, FlaggedProductsSetupJobsTest.PRO_5)
        // The base station is offered; the user sets the camera up on Wi-Fi instead (the page's secondary action).
        await(setup, "Bs setup title arlo bs detected")
        tap(setup, R.id.setup_fragment_text_secondary_action)
        await(setup, "Enable wifi title")
        tap(setup, R.id.setup_fragment_button_continue)
        setup.findViewById<EditText>(R.id.edittext_network_ssid_id).setText("HomeNet")
        setup.findViewById<EditText>(R.id.edittext_network_password_id).setText("home-wifi-1")
        StartedApp.settle(500)
        tap(setup, R.id.fragment_button_wifi_password_continue)
        // The batteries, the blinking light, then the QR code.
        await(setup, "Setup cam title insert batteries into cam")
        swipeToLastPage(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Blinking blue title")
        tap(setup, R.id.setup_fragment_button_continue)
        StartedApp.waitFor { (setup.findViewById<ImageView>(R.id.setup_display_qr_code_imageview)?.drawable) is BitmapDrawable }

        // The camera reads the code and joins the network; the app finds it, claims it and names it.
        assertTrue(QrWifiCamera(origin(), PRO5_WIFI_SERIAL).look(shownQrCode(setup)))
        tap(setup, R.id.setup_fragment_button_continue)
        awaitInTime(setup, "Setup cam title name arlo cam", Duration.ofMinutes(1))
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Front gate")
        tap(setup, R.id.setup_fragment_btn_continue)
        // Its firmware check, where to place it, the product's introduction (its Wi-Fi camera's items, 2K video first).
        awaitInTime(setup, "Cam setup tittle position arlo camera", Duration.ofMinutes(5))
        tap(setup, R.id.setup_fragment_button_continue)
        throughProductIntroduction(setup, "ad6566ff86248459189f9656d52a62fef")
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        StartedApp.tapTab(main, "Devices")
        StartedApp.waitFor { owned().any { it.deviceName == "Front gate" } }
        // Its own gateway on Wi-Fi, under its serial number.
        val camera = owned().firstOrNull { it.deviceId == PRO5_WIFI_SERIAL } ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        assertEquals("Front gate", camera.deviceName)
        assertEquals("VMC4060A", camera.modelId)
        assertEquals(PRO5_WIFI_SERIAL, camera.parentId)
    }

    companion object {
        const val PRO5_SERIAL = "5GE17ST1A0010"
        const val PRO5_WIFI_SERIAL = "5GA17ST1A0020"
    }
}
