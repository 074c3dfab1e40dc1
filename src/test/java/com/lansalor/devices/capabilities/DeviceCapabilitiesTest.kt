/*
 * Exercises DeviceCapabilities in three ways: parsing a capabilities JSON into resource types,
 * audio and streaming flags; storing parsed objects in a static map keyed by model, interface
 * version and schema version; and parseDevicesJSON handing the stored object to a camera of that
 * model. tearDown resets DeviceUtils and clears the static map, so what one test stores is not
 * found by the next.
 */
package com.lansalor.devices.capabilities

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.capabilities.DeviceCapabilities.ResourceType
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.LocalBackEnd

/** A model's capabilities file as HttpApi handles its download: parsed, stored by key, found by the device. */
@RunWith(RobolectricTestRunner::class)
class DeviceCapabilitiesTest {

    @After
    fun tearDown() {
        DeviceUtils.reset()
        DeviceCapabilities.mapDeviceCapabilities?.clear()
    }

    @Test
    fun downloadedCapabilitiesReachTheDeviceOfThatModelAndVersion() {
        val capabilities = DeviceCapabilities()
        capabilities.parseJsonResponseObject(JSONObject("""{"id": "VMC4030_2", "schemaVersion": 1,
            "Capabilities": {"ResourceTypes": ["Camera", "SDCARD"], "Audio": {"Volume": {"min": 0, "max": 10, "default": 5}}}}"""))
        // Stored under upper-case "VMC4030". The camera below reports "vmc4030" with interface "2"
        // and schema "1", so the lookup has to ignore case.
        DeviceCapabilities.setDeviceCapabilities("VMC4030", "2", "1", capabilities)

        DeviceUtils.getInstance().parseDevicesJSON(JSONArray("""[{"deviceId": "C1", "uniqueId": "U1_C1",
            "deviceType": "camera", "modelId": "vmc4030", "interfaceVersion": "2", "interfaceSchemaVer": "1",
            "state": "provisioned", "userRole": "OWNER"}]"""), true, false, false)

        val camera = DeviceUtils.getInstance().getCamera("C1")
        // assertSame: the camera gets the very object that was stored, not a re-parsed one.
        assertSame(capabilities, camera.getDeviceCapabilities())
        assertTrue(camera.getDeviceCapabilities()!!.hasResourceType(ResourceType.SDCARD))
        assertEquals(10, camera.getDeviceCapabilities()!!.audioVolume.max)
    }

    @Test
    fun sectionsParseOnTheirOwnAndFlagsOnlyTurnOn() {
        val capabilities = DeviceCapabilities()
        // ResourceTypes are read in order. "USBStorage" maps to USB, "Gateway" is kept, "Hologram"
        // is unknown and stops the list, so "Siren" is never read.
        capabilities.parseJsonResponseObject(JSONObject("""{"Capabilities": {
            "ResourceTypes": ["USBStorage", "Gateway", "Hologram", "Siren"],
            "Onboarding": {"default": "3.0"},
            "Audio": {},
            "Streaming": {"LocalStreaming": {"continuous": false}, "CloudStreaming": {"continuous": true}}}}"""))

        // "USB..." entries count as USB; an unknown type ends the list there.
        assertEquals(setOf(ResourceType.USB, ResourceType.Gateway), capabilities.resourceTypes)
        // Onboarding default "3.0" turns on the new device API.
        assertTrue(capabilities.isSupportsNewDeviceAPI)
        // Audio without Volume still counts as audio.
        assertTrue(capabilities.hasAudio())
        // A LocalStreaming section counts as local streaming even though its own continuous is
        // false; the cloud section's true sets continuous.
        assertTrue(capabilities.hasStreamingLocal())
        assertTrue(capabilities.hasStreamingContinuous())

        // Parsing again into the same object with "2.0" and continuous false leaves both flags on:
        // a later parse does not clear them.
        capabilities.parseJsonResponseObject(JSONObject("""{"Capabilities": {"Onboarding": {"default": "2.0"},
            "Streaming": {"CloudStreaming": {"continuous": false}}}}"""))
        assertTrue(capabilities.isSupportsNewDeviceAPI)
        assertTrue(capabilities.hasStreamingContinuous())
    }

    @Test
    fun cacheKeysIgnoreCaseAndFillMissingVersions() {
        // The key lowercases the model and fills the empty interface version with i000 and the
        // null schema with 0.
        assertEquals("vmc4030__i000_0", DeviceCapabilities.getDeviceCapabilitiesKey("VMC4030", "", null))
        DeviceCapabilities.setDeviceCapabilities("VMB4000", "i000", "1", DeviceCapabilities())
        DeviceCapabilities.setDeviceCapabilities("VMC4030", "2", "1", DeviceCapabilities())

        // Only keys in the given set survive. The key is built here in a different case from the
        // stored one, yet it matches.
        DeviceCapabilities.deleteUnusedDeviceCapabilities(setOf(DeviceCapabilities.getDeviceCapabilitiesKey("vmb4000", "I000", "1")))

        assertFalse(DeviceCapabilities.getDeviceCapabilities("VMB4000", "i000", "1") == null)
        assertNull(DeviceCapabilities.getDeviceCapabilities("VMC4030", "2", "1"))
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun keyStore() {
            LocalBackEnd.installKeyStore()
        }
    }
}
