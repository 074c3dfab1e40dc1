package com.lansalor.app.setup

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.lansalor.app.R
import com.lansalor.ble.model.SSIDResult
import com.lansalor.devices.DeviceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import standin.devices.BluetoothBridge
import standin.devices.BluetoothDoorbell
import standin.devices.BridgeLight
import standin.devices.PhoneBluetooth
import standin.devices.PhoneCamera
import java.time.Duration

/**
 * A bridge and the lights it pairs, from the main screen's add-device action through SetupActivity's
 * product selection: the bridge's flow reads its label through the phone's camera (CameraX, the app's
 * QR code analyzer, ML Kit's stand-in), finds it over Bluetooth LE, hands it the home Wi-Fi and claims
 * it; the light's flow reads the light's label and has the bridge add it. The Essential 2 doorbell's
 * flow finds the doorbell over Bluetooth LE once its sync button is pressed, has it scan the networks
 * around it and hands it the home Wi-Fi, encrypted with a key agreed with the doorbell's certificate,
 * then claims it. The devices are stand-ins (standin.devices), reached through the phone's camera and
 * Bluetooth LE radio (the phone's shadows).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.BridgeSetupJobsTest"]
)
class BridgeSetupJobsTest {

    private val bridge by lazy { BluetoothBridge(origin(), BRIDGE_SERIAL, BRIDGE_KEY, "02:00:00:00:B1:D6", "Next door", "HomeNet") }
    private val light by lazy { BridgeLight(origin(), LIGHT_SERIAL, LIGHT_UUID, LIGHT_CODE) }
    private val doorbell by lazy { BluetoothDoorbell(origin(), DOORBELL_SERIAL, "02:00:00:00:E2:DB", "HomeNet", "Next door") }

    @Before
    fun fresh() {
        StartedApp.freshStart()
        // The user allows the camera, location and nearby devices when setup asks.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    }

    @Test
    fun firstLightSetsUpItsBridgeOverBluetoothThenPairsWithItAndBothShowInTheDeviceList() {
        PhoneBluetooth.near(bridge)
        val (main, setup) = openSetup()
        tapText(setup, "Setup title lights")
        tapText(setup, "Lights setup info security light")

        // No bridge on the account yet: the bridge's flow comes first. Its label, in front of the camera.
        await(setup, "Bridge setup title scan qr code")
        PhoneCamera.pointAt(bridge.label())
        await(setup, "Bridge setup title plug bridge")
        bridge.plugIn()
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Bridge setup title hold sync button")
        bridge.pressSync()
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Bridge setup title arlo bridge found")
        // The found page moves on by itself; the bridge's scan of the networks around it is read back 8 s later.
        awaitInTime(setup, "System setup tittle select your wifi network", Duration.ofSeconds(10))
        val networks = setup.findViewById<ListView>(R.id.setup_wifi_list_listview)
        var seconds = 15
        while (networks.adapter.count < 2 && seconds-- > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(100)
        }
        val home = (0 until networks.adapter.count).first { (networks.adapter.getItem(it) as SSIDResult).ssid == "HomeNet" }
        networks.performItemClick(networks.adapter.getView(home, null, networks), home, networks.adapter.getItemId(home))
        tap(setup, R.id.setup_fragment_btn_continue)
        await(setup, "Setup bridge tittle conneting to dynamic name HomeNet")
        setup.findViewById<EditText>(R.id.edittext_network_password_id).setText("home-wifi-1")
        tap(setup, R.id.fragment_button_wifi_password_continue)
        // The bridge joins the network and comes online at the back end, which locates it.
        await(setup, "Bridge setup title name arlo bridge")
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Hall bridge")
        StartedApp.waitFor { setup.findViewById<View>(R.id.setup_fragment_button_continue).isEnabled }
        tap(setup, R.id.setup_fragment_button_continue)
        // Claimed; its firmware is up to date, and the light's flow follows.
        awaitInTime(setup, "Setup firmware dialog header", Duration.ofMinutes(1))
        awaitInTime(setup, "Lights setup title scan qr code", Duration.ofSeconds(10))

        // The bridge's label, still in front of the camera, is not a light's.
        await(setup, "Setup arlo go qr code info please try again")
        PhoneCamera.pointAt(light.label())
        await(setup, "Lights setup title insert battery")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Bridge setup title hold sync button")
        light.pressSync()
        tap(setup, R.id.setup_fragment_button_continue)
        // The bridge adds the light, which the back end announces as the bridge's new light.
        await(setup, "Lights setup title name security light")
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Yard light")
        tap(setup, R.id.setup_fragment_btn_continue)
        await(setup, "Lights setup title security light activated")
        tapText(setup, "System setup lte title finish")
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        StartedApp.tapTab(main, "Devices")
        StartedApp.waitFor { owned().any { it.deviceName == "Yard light" } }
        val addedBridge = DeviceUtils.getInstance().getBridge(BRIDGE_SERIAL) ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        val addedLight = DeviceUtils.getInstance().getLight(LIGHT_SERIAL) ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        assertEquals(listOf("Hall bridge", "ABB1000"), listOf(addedBridge.deviceName, addedBridge.modelId))
        assertEquals(listOf("Yard light", "AL1101", BRIDGE_SERIAL), listOf(addedLight.deviceName, addedLight.modelId, addedLight.parentId))
    }

    /** A bridge that is not plugged in does not advertise: the scan runs out and the flow shows its not-found page. */
    @Test
    fun bridgeThatTheScanDoesNotFindEndsOnTheNotFoundPage() {
        PhoneBluetooth.near(bridge)
        val (_, setup) = openSetup()
        tapText(setup, "a5fb99ca8993a6851753fb6b4486ce4e7")
        await(setup, "Bridge setup title scan qr code")
        PhoneCamera.pointAt(bridge.label())
        await(setup, "Bridge setup title plug bridge")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Bridge setup title hold sync button")
        tap(setup, R.id.setup_fragment_button_continue)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))

        await(setup, SetupJobsTest.NOT_FOUND)
    }

    @Test
    fun essential2DoorbellJoinsTheHomeWifiOverBluetoothIsClaimedAndShowsInTheDeviceList() {
        PhoneBluetooth.near(doorbell)
        val (main, setup) = openSetup()
        tapText(setup, FlaggedProductsSetupJobsTest.CAMERAS)
        tapText(setup, FlaggedProductsSetupJobsTest.ESSENTIAL)
        tapText(setup, FlaggedProductsSetupJobsTest.ESSENTIAL_2_DOORBELL)
        // Bluetooth is on: the release pin, then its sync button, while the phone scans for the doorbell.
        await(setup, "adcbb17fd86a5d6157697707cae8a2dda")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Use release pin title")
        doorbell.pressSync()
        StartedApp.waitFor { setup.findViewById<View>(R.id.setup_fragment_button_continue).isEnabled }
        tap(setup, R.id.setup_fragment_button_continue)
        // Connected, the doorbell scans the networks around it; the phone reads them back 8 s later.
        await(setup, "Choose strong network title")
        awaitNetwork(setup, "HomeNet")
        tapText(setup, "HomeNet")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Setup wifi title verify wifi password")
        setup.findViewById<EditText>(R.id.network_password).setText("home-wifi-1")
        tap(setup, R.id.setup_fragment_button_continue)
        // The doorbell joins the network and comes online at the back end, which locates it; its name claims it.
        awaitInTime(setup, "a1a8ebdef469ac0cade6b009d129d5ac6", Duration.ofMinutes(1))
        setup.findViewById<EditText>(R.id.edittext_hint_material_inner_edittext).setText("Porch doorbell")
        tap(setup, R.id.setup_fragment_btn_continue)
        // Its firmware is up to date; the doorbell's three intro pages end setup (the user allows the
        // microphone and phone permissions that they ask for).
        awaitInTime(setup, "Setup firmware dialog header", Duration.ofMinutes(1))
        awaitInTime(setup, "ae7c34edc5dfb6858abc815a0b775853b", Duration.ofSeconds(10))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
        repeat(2) { tapText(setup, "Activity continue") }
        tapText(setup, "Activity finish")
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        StartedApp.tapTab(main, "Devices")
        StartedApp.waitFor { owned().any { it.deviceName == "Porch doorbell" } }
        val added = owned().firstOrNull { it.deviceId == DOORBELL_SERIAL } ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        assertEquals(listOf("Porch doorbell", "AVD4001A"), listOf(added.deviceName, added.modelId))
    }

    /** The dashboard's scan hears an Essential 2 doorbell waiting to be set up and opens its setup, which connects to it. */
    @Test
    fun dashboardHearsAnEssential2DoorbellNearbyAndOpensItsSetup() {
        PhoneBluetooth.near(doorbell)
        doorbell.pressSync()
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Dashboard")
        val setup = StartedApp.next(SetupActivity::class.java)
        await(setup, "AVD4001A")
        tap(setup, R.id.setup)
        // Connected, the doorbell scans the networks around it, which the phone reads back 8 s later.
        await(setup, "Choose strong network title")
        val network = awaitNetwork(setup, "HomeNet")
        assertNotNull(StartedApp.visibleText(setup), network)
    }

    /** The doorbell's network in the list of those it scanned, which the phone reads back while its clock goes on a second a step; null when it does not come. */
    private fun awaitNetwork(setup: SetupActivity, name: String): View? {
        var seconds = 15
        while (scrollTo(setup, name) == null && seconds-- > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(100)
        }
        return scrollTo(setup, name)
    }

    companion object {
        const val DOORBELL_SERIAL = "5PA17ST1A0013"
        const val BRIDGE_SERIAL = "4B0BR5T1A0008"
        val BRIDGE_KEY = ByteArray(16) { (0x3C + 7 * it).toByte() }
        const val LIGHT_SERIAL = "5L0LT5T1A0009"
        const val LIGHT_UUID = "6f1c2a9e-3b5d-4e7f-8a90-1b2c3d4e5f60"
        const val LIGHT_CODE = "739154"
    }
}
