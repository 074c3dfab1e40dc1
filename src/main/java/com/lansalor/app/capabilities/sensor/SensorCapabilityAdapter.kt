/*
 * Converts a capabilities JSON object into a SensorCapability. Each presence flag comes only from
 * whether its top-level key exists. Each range is read from a named child of the motion,
 * temperature or light node, and is null when either level is absent. The enum constant names
 * serve as those child keys.
 */
package com.lansalor.app.capabilities.sensor

import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.base.function.Adapter
import org.json.JSONObject

class SensorCapabilityAdapter: Adapter<JSONObject, SensorCapability> {

    override fun convert(input: JSONObject): SensorCapability {
        // A key counts as present even if its value is JSON null or not an object.
        val hasMotion = input.has("motion")
        val hasContact = input.has("contact")
        val hasTilt = input.has("tilt")
        val hasWater = input.has("water")
        val hasAlarm = input.has("alarm")
        val hasLight = input.has("light")
        val hasTemperature = input.has("temperature")
        val motionSensitivityRange = processMotionSensitivityRange(input)
        val lowTemperatureRange = processTemperatureRange(input, TemperatureNodes.lowTemperature)
        val highTemperatureRange = processTemperatureRange(input, TemperatureNodes.highTemperature)
        val brightThresholdRange = processAlsRange(input, AlsNodes.brightThreshold)
        val darkThresholdRange = processAlsRange(input, AlsNodes.darkThreshold)
        // Arguments are positional and must follow the constructor order, where hasTemperature
        // comes before hasAlarm. For example, {"temperature":{"lowTemperature":{...}}} gives
        // hasTemperature true, a low range and a null high range.
        return SensorCapability(hasMotion, hasContact, hasTilt, hasWater, hasTemperature, hasAlarm, hasLight, motionSensitivityRange, lowTemperatureRange, highTemperatureRange, brightThresholdRange, darkThresholdRange)
    }

    private fun processMotionSensitivityRange(input: JSONObject): DeviceCapabilities.RangeHolder? {
        if (input.has("motion")) {
            // getJSONObject throws JSONException when the motion value exists but is not an
            // object, so presence alone does not guarantee that parsing succeeds.
            val sensitivityNode = input.getJSONObject("motion")
            if (sensitivityNode.has(MotionNodes.sensitivity.name)) {
                return DeviceCapabilities.RangeHolder(sensitivityNode.getJSONObject(MotionNodes.sensitivity.name))
            }
        }

        return null
    }

    private fun processTemperatureRange(input: JSONObject, temperatureNodes: TemperatureNodes): DeviceCapabilities.RangeHolder? {
        if (input.has("temperature")) {
            val temperatureNode = input.getJSONObject("temperature")
            if (temperatureNode.has(temperatureNodes.name)) {
                return DeviceCapabilities.RangeHolder(temperatureNode.getJSONObject(temperatureNodes.name))
            }
        }

        return null
    }

    private fun processAlsRange(input: JSONObject, alsNodes: AlsNodes): DeviceCapabilities.RangeHolder? {
        if (input.has("light")) {
            val lightNode = input.getJSONObject("light")
            if (lightNode.has(alsNodes.name)) {
                return DeviceCapabilities.RangeHolder(lightNode.getJSONObject(alsNodes.name))
            }
        }

        return null
    }

    /**
     * Renaming a constant changes the JSON key it looks up.
     */
    enum class MotionNodes {
        sensitivity
    }

    enum class TemperatureNodes {
        lowTemperature,
        highTemperature
    }

    enum class AlsNodes {
        brightThreshold,
        darkThreshold
    }

}
