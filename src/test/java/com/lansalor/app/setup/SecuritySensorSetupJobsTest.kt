package com.lansalor.app.setup

import com.lansalor.app.R
import android.widget.EditText
import com.lansalor.app.main.MainScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import standin.devices.SyncButtonDevice
import org.json.JSONObject
import com.lansalor.commonaccount.CommonAccountManager
import org.robolectric.Shadows.shadowOf
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HelpCenterPage
import standin.StartedApp
import standin.backend.LocalBackEnd
import java.time.Duration

/**
 * A sensor added on the account's security hub: from the main screen's add-device action through
 * SetupActivity's product selection (the security system, which the remote config turns on), the hub's
 * category selection, the sensor's introduction, the hub's pairing (the sensor's pull tab, a device
 * stand-in), the naming and the sensor's placement pages, against the stand-in back end (the hub's
 * paired devices, its pairing request). A sandbox of its own, as BaseStationDeviceSetupJobsTest
 * says why.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.SecuritySensorSetupJobsTest"])
class SecuritySensorSetupJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    @Test
    fun sensorOnTheSecurityHubIsPairedAndShowsInTheDeviceList() {
        val (main, setup) = toSensorDiscovery()
        // The sensor's pull tab is pulled: it pairs with the listening hub.
        assertTrue(pressSyncUntilPaired(SyncButtonDevice(origin(), SENSOR_SERIAL)))
        awaitInTime(setup, "a67a7f24167ec567188b3653b7c76c34d", Duration.ofSeconds(10))
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Hall sensor")
        tap(setup, R.id.setup_fragment_btn_continue)
        // The hub disarmed for the battery cover, then the sensor's kind: a water leak sensor.
        await(setup, "aa676f73259c57515b7141a63422f2b30")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "a0dca5132bddeb63fa2688c0dfa8d1a7e")
        tapText(setup, "adc257ce49d7b81d8dc8e3626d3d4c901")
        // Where to place it (the hub's range to it), placing it, its profile, its test, then the finish page.
        await(setup, "a11522134b6db3f8284ca2c547d2a9253")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "a657d2aeff2883b8acda5a4a5e1753de6")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "a052dcc4dd0073b659a387ea05884ce85")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "a89fa7eebe2c3eea9e0a2e9cede4f984b")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "a39c11da12f36eb158afbe511b113679d")
        tap(setup, R.id.setup_fragment_button_continue)
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        StartedApp.tapTab(main, "Devices")
        StartedApp.waitFor { owned().any { it.deviceName == "Hall sensor" } }
        // Added by the hub it paired with, under its serial number.
        val sensor = owned().firstOrNull { it.deviceId == SENSOR_SERIAL } ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        assertEquals("Hall sensor", sensor.deviceName)
        assertEquals("MS1001", sensor.modelId)
        assertEquals("HB1000001", sensor.parentId)
    }

    /** No sensor pairs with the hub while it listens: discovery ends on the sensor flow's own failure page. */
    @Test
    fun sensorThatIsNotFoundEndsOnTheDiscoveryFailedPage() {
        val (_, setup) = toSensorDiscovery()
        awaitInTime(setup, NOT_FOUND, Duration.ofMinutes(3))

        assertTrue(StartedApp.visibleText(setup), find(setup, NOT_FOUND) != null)
    }

    /** The failure page's help ("what is the light telling me", RouteThis on): the help center's network scan, to its result page. */
    @Test
    fun discoveryFailedPagesHelpRunsTheNetworkScanInTheHelpCenter() {
        val (_, setup) = toSensorDiscovery()
        awaitInTime(setup, NOT_FOUND, Duration.ofMinutes(3))

        val page = HelpCenterPage.open { tap(setup, R.id.setup_fragment_text_secondary_action) }
        assertEquals("network-scan-page", JSONObject(page.property("deepLink") as String).getString("context"))
        page.call("startNetworkScan", JSONObject().put("xcloudID", CommonAccountManager.getInstance().userInfo.id))
        StartedApp.waitFor { shadowOf(page.activity).lastRequestedPermission != null }
        page.allowAsked()
        StartedApp.waitFor { page.lastEvent("onNetworkScanCompleted") != null }

        val result = page.lastEvent("onNetworkScanCompleted") ?: fail("No scan result on the page") as Nothing
        assertTrue(result.toString(), result.getBoolean("success"))
        assertTrue(java.io.File(android.net.Uri.parse(result.getString("url")).path!!).readText().contains("Network analysis"))
    }

    /** The security system, the multi-sensor, its introduction, the battery cover: the hub listens. */
    private fun toSensorDiscovery(): Pair<MainScreenActivity, SetupActivity> {
        val (main, setup) = openSetup()
        toSecurityCategories(setup)
        tapText(setup, "aaf9a8ec6609d472e1656bbbd76e3beb4")
        await(setup, "Maple product intro details motion title")
        swipeToLastPage(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "afd88cc7401bd649126633b9547131c01")
        swipeToLastPage(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, DISCOVERY)
        return main to setup
    }

    companion object {
        const val SENSOR_SERIAL = "4S0SN5T1A0007"
        /** The titles of the sensor discovery page and its failure page (hidden strings). */
        const val DISCOVERY = "ae7f6766d504b7580d0840692d8160c5f"
        const val NOT_FOUND = "a9a4c4a4e85c686be1dfad80ee8ac2c64"
    }
}
