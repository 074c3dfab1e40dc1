package com.lansalor.app.setup

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import com.lansalor.app.R
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.Screen
import standin.StartedApp
import standin.backend.LocalBackEnd
import standin.devices.QrWifiCamera
import standin.devices.SyncButtonDevice
import java.time.Duration

/**
 * The setup pages show their views, drawn at the phone's size: from the main screen's add-device
 * action through the product selection and the pages of a Wi-Fi camera (QR code), a battery camera
 * and a Pro 5 on the base station, and a sensor on the security hub. Each page's shown views lie
 * on the screen's width, are readable and cover no other.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.SetupViewsTest"])
class SetupViewsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    /** The product selection, its categories, the connection type, the Wi-Fi pages, the QR code, the naming and the all-set page. */
    @Test
    fun productSelectionAndAWifiCamerasPagesShowTheirViews() {
        val (_, setup) = openSetup()
        shows(setup)
        tapText(setup, FlaggedProductsSetupJobsTest.CAMERAS)
        shows(setup)
        tapText(setup, "afe9e6c3a919e176ccbcbe716003f0feb")
        shows(setup)
        tapText(setup, "Cw q qplus")
        shows(setup)
        tap(setup, R.id.setup_connection_type_wifi_item)
        shows(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        setup.findViewById<EditText>(R.id.edittext_network_ssid_id).setText("HomeNet")
        setup.findViewById<EditText>(R.id.edittext_network_password_id).setText("home-wifi-1")
        shows(setup)
        tap(setup, R.id.fragment_button_wifi_password_continue)
        shows(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        StartedApp.waitFor { (setup.findViewById<ImageView>(R.id.setup_display_qr_code_imageview)?.drawable) is BitmapDrawable }
        shows(setup)
        QrWifiCamera(origin(), SetupJobsTest.Q_SERIAL).look(shownQrCode(setup))
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Setup cam title name arlo cam")
        shows(setup)
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Porch Q")
        tap(setup, R.id.setup_fragment_btn_continue)
        await(setup, "Setup cam title arlo cam activated")
        shows(setup)
    }

    /** The detected base station, the batteries and sync pages, the discovery, the list of cameras found, the naming, the camera list and the all-set page. */
    @Test
    fun aBatteryCameraOnTheBaseStationShowsItsPages() {
        val (_, setup) = openSetup()
        tapText(setup, FlaggedProductsSetupJobsTest.CAMERAS)
        tapText(setup, FlaggedProductsSetupJobsTest.PRO)
        shows(setup)
        tapText(setup, FlaggedProductsSetupJobsTest.PRO)
        await(setup, "Bs setup title arlo bs detected")
        shows(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        awaitInTime(setup, "Setup cam title insert batteries into cam", BASE_STATION_FIRMWARE_CHECK)
        shows(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Setup cam title hold sync button on cam")
        shows(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, BaseStationDeviceSetupJobsTest.DISCOVERY)
        shows(setup)
        pressSyncUntilPaired(SyncButtonDevice(origin(), BaseStationDeviceSetupJobsTest.PRO_SERIAL))
        await(setup, BaseStationDeviceSetupJobsTest.PRO_SERIAL)
        shows(setup)
        tapText(setup, BaseStationDeviceSetupJobsTest.PRO_SERIAL)
        await(setup, "Setup cam title name arlo cam")
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Patio")
        tap(setup, R.id.setup_fragment_btn_continue)
        await(setup, "Patio")
        shows(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Setup cam title arlo cam activated")
        shows(setup)
    }

    /** The Pro 5's batteries carousel, page by page, the camera's position and the product's introduction. */
    @Test
    fun aPro5OnTheBaseStationShowsItsCarouselPositionAndIntroductionPages() {
        val (_, setup) = openSetup()
        tapText(setup, FlaggedProductsSetupJobsTest.CAMERAS)
        tapText(setup, FlaggedProductsSetupJobsTest.PRO)
        tapText(setup, FlaggedProductsSetupJobsTest.PRO_5)
        await(setup, "Bs setup title arlo bs detected")
        tap(setup, R.id.setup_fragment_button_continue)
        awaitInTime(setup, "Setup cam title insert batteries into cam", BASE_STATION_FIRMWARE_CHECK)
        shows(setup)
        swipeToLastPage(setup)
        shows(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, BaseStationDeviceSetupJobsTest.DISCOVERY)
        pressSyncUntilPaired(SyncButtonDevice(origin(), Pro5SetupJobsTest.PRO5_SERIAL))
        awaitInTime(setup, "Setup cam title name arlo cam", Duration.ofSeconds(30))
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Side yard")
        tap(setup, R.id.setup_fragment_btn_continue)
        await(setup, "Cam setup tittle position arlo camera")
        shows(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "afb00dd5e6f8bbe28513550303a743b88")
        shows(setup)
    }

    /** The security system's categories, the sensor's introduction and battery cover carousels, its discovery, naming, kind and placement pages to the finish. */
    @Test
    fun aSensorOnTheSecurityHubShowsItsPages() {
        val (_, setup) = openSetup()
        toSecurityCategories(setup)
        shows(setup)
        tapText(setup, "aaf9a8ec6609d472e1656bbbd76e3beb4")
        await(setup, "Maple product intro details motion title")
        shows(setup)
        swipeToLastPage(setup)
        shows(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "afd88cc7401bd649126633b9547131c01")
        shows(setup)
        swipeToLastPage(setup)
        shows(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, SecuritySensorSetupJobsTest.DISCOVERY)
        shows(setup)
        pressSyncUntilPaired(SyncButtonDevice(origin(), SecuritySensorSetupJobsTest.SENSOR_SERIAL))
        awaitInTime(setup, "a67a7f24167ec567188b3653b7c76c34d", Duration.ofSeconds(10))
        shows(setup)
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Hall sensor")
        tap(setup, R.id.setup_fragment_btn_continue)
        await(setup, "aa676f73259c57515b7141a63422f2b30")
        shows(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "a0dca5132bddeb63fa2688c0dfa8d1a7e")
        shows(setup)
        tapText(setup, "adc257ce49d7b81d8dc8e3626d3d4c901")
        for (title in listOf("a11522134b6db3f8284ca2c547d2a9253", "a657d2aeff2883b8acda5a4a5e1753de6", "a052dcc4dd0073b659a387ea05884ce85",
            "a89fa7eebe2c3eea9e0a2e9cede4f984b", "a39c11da12f36eb158afbe511b113679d")) {
            await(setup, title)
            shows(setup)
            tap(setup, R.id.setup_fragment_button_continue)
        }
    }

    private fun shows(setup: Activity) {
        StartedApp.settle(500)
        Screen.assertShowsItsViews(setup.window.decorView)
    }
}
