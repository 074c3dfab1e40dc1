/*
 * Feeds JSON device arrays to the DeviceUtils singleton's parseDevicesJSON and checks the device
 * model it builds. It covers lookups by id and by unique id, the camera-to-station parent link,
 * fallbacks for deviceType, entries that are skipped or rejected, the rebuild after a later parse,
 * and the station created for a shared camera. Each test uses getInstance(), and tearDown calls
 * DeviceUtils.reset() so no devices carry into the next test. The key store is installed once,
 * before any test of the class runs.
 */
package com.lansalor.devices

import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.security.hub.SecurityHub
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.LocalBackEnd

/** The devices list as the app loads it: DeviceUtils.parseDevicesJSON over the server's array. */
@RunWith(RobolectricTestRunner::class)
class DeviceUtilsParseTest {

    /**
     * The station's parentId is its own deviceId; the camera below names it as parent.
     */
    private val base = """{"deviceId": "B1", "uniqueId": "U1_B1", "deviceType": "basestation", "modelId": "VMB4000",
        "state": "provisioned", "userRole": "OWNER", "deviceName": "Base", "parentId": "B1"}"""
    private val camera = """{"deviceId": "C1", "uniqueId": "U1_C1", "deviceType": "camera", "modelId": "VMC4030",
        "state": "provisioned", "userRole": "OWNER", "deviceName": "Garden", "parentId": "B1", "displayOrder": 1}"""

    @After
    fun tearDown() {
        DeviceUtils.reset()
    }

    @Test
    fun baseStationAndCameraJoinTheModel() {
        val utils = DeviceUtils.getInstance()

        // parseDevicesJSON returns true when every element is an object it could handle.
        assertTrue(utils.parseDevicesJSON(JSONArray("[$base, $camera]"), true, false, true))

        val station = utils.getBaseStation("B1")
        val cam = utils.getCamera("C1")
        assertNotNull(station)
        assertEquals("Garden", cam.deviceName)
        // The camera's parent is the same BaseStation object the lookup returns, not a copy.
        assertSame(station, cam.parent)
        assertSame(cam, utils.getCameraByUniqueId("U1_C1"))
        // With the flags passed in this call, the presence state reads FROM_CACHE.
        assertEquals(DevicesDataPresenceState.FROM_CACHE, utils.devicesDataPresenceState)
    }

    @Test
    fun typeFallbacksAndSkippedEntries() {
        val utils = DeviceUtils.getInstance()
        val devices = JSONArray("""[
            {"deviceId": "L1", "uniqueId": "U1_L1", "modelId": "VML4030", "state": "provisioned", "userRole": "OWNER"},
            {"deviceId": "H1", "uniqueId": "U1_H1", "deviceType": "Hub", "modelId": "SH1001", "state": "provisioned"},
            {"deviceId": "X1", "uniqueId": "U1_X1", "deviceType": "newGateway", "modelId": "VMB4540", "state": "provisioned"},
            {"deviceId": "N1", "uniqueId": "U1_N1", "modelId": "VMC4030", "state": "provisioned"}
        ]""")

        assertTrue(utils.parseDevicesJSON(devices, true, false, false))

        // No deviceType: VML4030 is filled in as an LTE camera; "Hub" is lowercased to the hub type.
        assertNotNull(utils.getCamera("L1"))
        // The filled-in type is written back into the caller's JSONObject, not only into the
        // model.
        assertEquals("lteCamera", devices.getJSONObject(0).getString("deviceType"))
        assertNotNull(utils.getDeviceByDeviceId("H1", SecurityHub::class.java))
        // An unknown type falls back to the model id; a missing type skips the entry.
        assertNotNull(utils.getBaseStation("X1"))
        // N1 has no deviceType and its model is not one that gets filled in, so it is skipped
        // while the parse as a whole still returns true.
        assertNull(utils.getNonGatewayDevice("N1"))
        // An element that is not an object ends the parse with false.
        assertFalse(utils.parseDevicesJSON(JSONArray("[\"B1\"]"), true, false, false))
    }

    @Test
    fun rebuildRemovesMissingCamerasAndDeactivatesOwnedStations() {
        val utils = DeviceUtils.getInstance()
        utils.parseDevicesJSON(JSONArray("[$base, $camera]"), true, false, true)

        // An empty array rebuilds the model: the camera is removed, and the owned station stays
        // but is deactivated.
        utils.parseDevicesJSON(JSONArray("[]"), true, false, true)

        assertNull(utils.getCamera("C1"))
        assertEquals(DEVICE_STATE.deactivated, utils.getBaseStation("B1")!!.state)
    }

    @Test
    fun sharedCameraGetsAnEmulatedUserBaseStation() {
        val utils = DeviceUtils.getInstance()
        // A camera shared with this user: its parent B9 is not in the array, and the owner's id is
        // O9.
        val shared = """{"deviceId": "C2", "uniqueId": "O9_C2", "deviceType": "camera", "modelId": "VMC4030",
            "state": "provisioned", "userRole": "USER", "parentId": "B9", "owner": {"ownerId": "O9"}}"""

        utils.parseDevicesJSON(JSONArray("[$shared]"), true, false, true)

        val station = utils.getBaseStation("B9")!!
        assertTrue(station.isEmulated)
        assertEquals(USER_ROLE.USER, station.userRole)
        // The made-up station's unique id joins the owner id and the parent id: "O9" + "_" + "B9".
        assertEquals("O9_B9", station.uniqueId)
        assertTrue(utils.getDevices(BaseStation::class.java).contains(station))
        assertTrue(utils.getCamera("C2") is CameraInfo)
    }

    companion object {
        /**
         * JvmStatic is needed because JUnit calls a BeforeClass method as a static method.
         */
        @JvmStatic
        @BeforeClass
        fun keyStore() {
            LocalBackEnd.installKeyStore()
        }
    }
}
