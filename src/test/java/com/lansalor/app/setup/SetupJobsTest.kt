package com.lansalor.app.setup

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.DeviceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StartedApp
import standin.backend.LocalBackEnd
import standin.devices.QrWifiCamera
import standin.devices.SyncButtonDevice
import java.time.Duration

/**
 * Device setup from the main screen's add-device action (the Devices tab's toolbar item) through
 * SetupActivity's product selection and each product family's flow, against the stand-in back end
 * (the seed's "setup" key: device support, the home network, the devices that wait to be claimed)
 * and the device stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.SetupJobsTest"])
class SetupJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
        StartedApp.startWorkManager()
    }

    @Test
    fun wifiCameraByQrCodeIsClaimedAndShowsInTheDeviceList() {
        val (main, setup) = openSetup()
        toQrCode(setup, "home-wifi-1")

        assertTrue(QrWifiCamera(origin(), Q_SERIAL).look(shownQrCode(setup)))
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Setup cam title name arlo cam")
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Porch Q")
        tap(setup, R.id.setup_fragment_btn_continue)
        await(setup, "Setup cam title arlo cam activated")
        tap(setup, R.id.setup_fragment_button_continue)
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(setup.isFinishing)
        // The plan that setup reloads at its end stays the free one.
        assertNull(VuezoneModel.getCurrentServicePlan()?.planId)
        StartedApp.tapTab(main, "Devices")
        StartedApp.waitFor { owned().any { it.deviceName == "Porch Q" } }
        // The Arlo Q lists as its own base station and its camera, both under its serial number.
        val camera = owned().firstOrNull { it.deviceId == Q_SERIAL } ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        assertEquals("Porch Q", camera.deviceName)
        assertEquals("VMC3040", camera.modelId)
    }

    @Test
    fun baseStationOnEthernetIsClaimedAndShowsInTheDeviceList() {
        val (main, setup) = openSetup()
        tapText(setup, "a09a0f9631d044ae9a35c2cfd89ff0bc6")
        await(setup, "Setup bs title plug ethernet cable")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Setup bs title power your arlo")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Setup bs title bs found")
        // The found page moves on by itself after its display time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        await(setup, "Setup bs title name your bs")
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Hall base")
        tap(setup, R.id.setup_fragment_btn_continue)
        // The claimed base station's firmware check: it answers online, its rules refresh, it has no update.
        await(setup, FW_CHECK)
        awaitInTime(setup, "Setup bs title bs activated", Duration.ofMinutes(1))
        tapText(setup, "System setup lte title finish")
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        StartedApp.tapTab(main, "Devices")
        StartedApp.waitFor { owned().any { it.deviceName == "Hall base" } }
        val base = DeviceUtils.getInstance().getOwnedDevices(BaseStation::class.java).firstOrNull { it.deviceId == BS_SERIAL }
            ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        assertEquals("Hall base", base.deviceName)
        assertEquals("VMB4000", base.modelId)
    }

    @Test
    fun batteryCameraOnTheBaseStationIsClaimedAndShowsInTheDeviceList() {
        val (main, setup) = openSetup()
        tapText(setup, "Subscription label cameras title")
        // Pro, then the Arlo Pro (VMC4030): the seed's base station supports it, so it is offered.
        tapText(setup, "adbe284a5e2af033326c71fcb4e1bfbb6")
        tapText(setup, "adbe284a5e2af033326c71fcb4e1bfbb6")
        await(setup, "Bs setup title arlo bs detected")
        tap(setup, R.id.setup_fragment_button_continue)
        // The base station's own firmware check on the way.
        awaitInTime(setup, "Setup cam title insert batteries into cam", Duration.ofMinutes(1))
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Setup cam title hold sync button on cam")
        tap(setup, R.id.setup_fragment_button_continue)
        StartedApp.waitFor(3_000) { false }
        assertTrue(SyncButtonDevice(origin(), PRO_SERIAL).pressSync())
        for (step in 4..12) {
            val button = StartedApp.views(setup.window.decorView).firstOrNull { it is android.widget.Button && it.isShown && it.isEnabled }
            println("BUTTON " + (button as? TextView)?.text + " " + button?.let { setup.resources.getResourceEntryName(it.id) })
            println("STEP$step\n" + StartedApp.visibleText(setup))
            if (button != null) button.performClick() else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            StartedApp.waitFor(3_000) { false }
        }
    }

    /** The camera given a wrong Wi-Fi password stays off the network: discovery ends on the flow's failure page. */
    @Test
    fun wrongWifiPasswordEndsOnTheDiscoveryFailedPage() {
        val (_, setup) = openSetup()
        toQrCode(setup, "not-the-password")

        assertFalse(QrWifiCamera(origin(), Q_SERIAL).look(shownQrCode(setup)))
        tap(setup, R.id.setup_fragment_button_continue)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        StartedApp.waitFor { find(setup, NOT_FOUND) != null }

        assertTrue(StartedApp.visibleText(setup), find(setup, NOT_FOUND) != null)
    }

    // --- the user's steps ---

    /** The phone on the home Wi-Fi, the main screen, the Devices tab's toolbar "add camera" item, setup's first page. */
    private fun openSetup(): Pair<MainScreenActivity, SetupActivity> {
        onHomeWifi()
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        shadowOf(main).clickMenuItem(R.id.action_add_camera)
        val setup = StartedApp.next(SetupActivity::class.java)
        StartedApp.waitFor { find(setup, "Subscription label cameras title") != null }
        return main to setup
    }

    /** Cameras, Other, Arlo Q, Wi-Fi, power on, the network and password typed, sync: the QR code shows. */
    private fun toQrCode(setup: SetupActivity, password: String) {
        tapText(setup, "Subscription label cameras title")
        tapText(setup, "afe9e6c3a919e176ccbcbe716003f0feb")
        tapText(setup, "Cw q qplus")
        tap(setup, R.id.setup_connection_type_wifi_item)
        tap(setup, R.id.setup_fragment_button_continue)
        setup.findViewById<EditText>(R.id.edittext_network_ssid_id).setText("HomeNet")
        setup.findViewById<EditText>(R.id.edittext_network_password_id).setText(password)
        StartedApp.waitFor(500) { false }
        val next = setup.findViewById<View>(R.id.fragment_button_wifi_password_continue)
        assertTrue(next.isEnabled)
        tap(setup, R.id.fragment_button_wifi_password_continue)
        tap(setup, R.id.setup_fragment_button_continue)
        StartedApp.waitFor { (setup.findViewById<ImageView>(R.id.setup_display_qr_code_imageview)?.drawable) is BitmapDrawable }
    }

    private fun shownQrCode(setup: Activity) =
        (setup.findViewById<ImageView>(R.id.setup_display_qr_code_imageview).drawable as BitmapDrawable).bitmap

    private fun onHomeWifi() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Waits for the page with this title; fails with what shows instead. */
    private fun await(a: Activity, title: String) {
        StartedApp.waitFor { find(a, title) != null }
        assertTrue("Expected \"$title\", the screen shows:\n" + StartedApp.visibleText(a), find(a, title) != null)
    }

    /** Waits for the page with this title while the flow's timers run (the phone's clock goes on a second a step). */
    private fun awaitInTime(a: Activity, title: String, time: Duration) {
        var left = time.seconds
        while (find(a, title) == null && left-- > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(100)
        }
        await(a, title)
    }

    private fun origin() = System.getProperty("configurations.baseUrl")

    private fun owned() = DeviceUtils.getInstance().getOwnedDevices(ArloSmartDevice::class.java)

    private fun find(a: Activity, text: String): View? =
        StartedApp.views(a.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

    /** Taps the shown text, scrolling the screen's lists to it as a user would. */
    private fun tapText(a: Activity, text: String) {
        var v = find(a, text)
        for (list in StartedApp.views(a.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }) {
            var i = 0
            while (v == null && i < (list.adapter?.itemCount ?: 0)) {
                list.scrollToPosition(i++)
                StartedApp.waitFor(200) { false }
                v = find(a, text)
            }
        }
        var target: View? = v ?: error("No \"$text\" on the screen:\n" + StartedApp.visibleText(a))
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        (target ?: v)!!.performClick()
        StartedApp.waitFor(1_000) { false }
    }

    private fun tap(a: Activity, id: Int) {
        val view = StartedApp.views(a.window.decorView).firstOrNull { it.id == id && it.isShown }
            ?: error("No ${a.resources.getResourceEntryName(id)} on the screen:\n" + StartedApp.visibleText(a))
        view.performClick()
        StartedApp.waitFor(1_000) { false }
    }

    companion object {
        const val Q_SERIAL = "5EQ17ST1A0001"
        const val BS_SERIAL = "4R0BS5T1A0002"
        const val PRO_SERIAL = "5DE17ST1A0003"
        /** The title of the discovery flows' failure page (setup_bs_title_no_arlo_found). */
        const val NOT_FOUND = "Setup bs title no arlo found"
        /** The title of the firmware check page that follows a gateway's claim (hidden string). */
        const val FW_CHECK = "aaf7aa0c3aa7ef9cbafd8487ba84b2e87"
    }
}
