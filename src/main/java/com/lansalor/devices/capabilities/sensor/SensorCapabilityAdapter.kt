/*
 * Turns a sensor capability JSON object into a SensorCapability. Each hasSensor flag is true when
 * the matching top-level key is present, and the three toggle flags come from a nested "default"
 * boolean. The five ranges are read from objects nested under "motion", "temperature" and "light".
 * The private extension helpers check keys before reading, so a missing key yields false or null,
 * while a key that holds a non-object value makes getJSONObject throw.
 */
package com.lansalor.devices.capabilities.sensor

import com.lansalor.base.function.Adapter
import com.lansalor.devices.capabilities.DeviceCapabilities
import org.json.JSONObject

class SensorCapabilityAdapter : Adapter<JSONObject, SensorCapability>{
    override fun convert(input: JSONObject): SensorCapability {
        return SensorCapability(
            hasSensorMotion = input.has("motion"),
            hasSensorContact = input.has("contact"),
            hasSensorTilt = input.has("tilt"),
            hasSensorWater = input.has("water"),
            hasSensorAlarm = input.has("alarm"),
            hasSensorTemperature = input.has("temperature"),
            hasSensorLight = input.has("light"),
            hasLedOnDetection = input.processMotionLedOnDetection(),
            hasBacklightOnDetection = input.processBacklightOnDetection(),
            hasChirp = input.processChirp(),
            motionSensitivityRange = input.processRange("motion", "sensitivity"),
            lowTemperatureRange = input.processRange("temperature", "lowTemperature"),
            highTemperatureRange = input.processRange("temperature", "highTemperature"),
            brightThresholdRange = input.processRange("light", "brightThreshold"),
            darkThresholdRange = input.processRange("light", "darkThreshold")
        )
    }

    /**
     * The range held at node.key, or null when either key is missing. getJSONObject throws
     * JSONException if node or node.key is not an object.
     */
    private fun JSONObject.processRange(node: String, key: String): DeviceCapabilities.RangeHolder? {
        if (has(node)) {
            val rangeNode = getJSONObject(node)
            if (rangeNode.has(key)) {
                return DeviceCapabilities.RangeHolder(rangeNode.getJSONObject(key))
            }
        }
        return null
    }

    /**
     * True only when motion.ledOnDetection exists, and then its "default" decides; a missing
     * "default" counts as true, so {"motion":{"ledOnDetection":{}}} gives true while having no
     * ledOnDetection key gives false.
     */
    private fun JSONObject.processMotionLedOnDetection(): Boolean {
        return has("motion") &&
            getJSONObject("motion").has("ledOnDetection") &&
            getJSONObject("motion")
                .getJSONObject("ledOnDetection")
                .optBoolean("default", true)
    }

    private fun JSONObject.processBacklightOnDetection(): Boolean {
        return has("motion") &&
                getJSONObject("motion").has("backlightOnDetection") &&
                getJSONObject("motion")
                    .getJSONObject("backlightOnDetection")
                    .optBoolean("default", true)
    }

    /**
     * Follows the same pattern as the motion toggles but reads contact.chirp, so a sensor without
     * a "contact" node never reports chirp.
     */
    private fun JSONObject.processChirp(): Boolean {
        return has("contact") &&
                getJSONObject("contact").has("chirp") &&
                getJSONObject("contact")
                    .getJSONObject("chirp")
                    .optBoolean("default", true)
    }
}
