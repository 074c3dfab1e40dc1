package com.lansalor.app.setup

import android.os.Looper
import android.widget.EditText
import com.lansalor.app.R
import com.lansalor.app.utils.VuezoneModel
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd
import standin.devices.QrWifiCamera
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
        // The Q camera (arloq) lists as its own base station and its camera, both under its serial number.
        val camera = owned().firstOrNull { it.deviceId == Q_SERIAL } ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        assertEquals("Porch Q", camera.deviceName)
        assertEquals("VMC3040", camera.modelId)
    }

    @Test
    fun baseStationOnEthernetIsClaimedUpdatedAndShowsInTheDeviceList() {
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
        // The claimed base station's firmware check: it answers online, its rules refresh, it offers
        // an update, which it installs.
        await(setup, FW_CHECK)
        awaitInTime(setup, "Bs fw update title fw update completed", Duration.ofMinutes(2))
        tap(setup, R.id.setup_fragment_button_continue)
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
        assertEquals("1.13.0.0", LocalBackEnd.properties(BS_SERIAL).get("swVersion").asString)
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

    companion object {
        const val Q_SERIAL = "5EQ17ST1A0001"
        const val BS_SERIAL = "4R0BS5T1A0002"
        /** The title of the discovery flows' failure page (setup_bs_title_no_arlo_found). */
        const val NOT_FOUND = "Setup bs title no arlo found"
        /** The title of the firmware check page that follows a gateway's claim (hidden string). */
        const val FW_CHECK = "aaf7aa0c3aa7ef9cbafd8487ba84b2e87"
    }
}
