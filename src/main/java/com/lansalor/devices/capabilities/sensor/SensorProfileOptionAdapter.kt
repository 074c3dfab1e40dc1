/*
 * Reads the JSON array stored under the configured name into an EnumHolder of profile options, or
 * returns null when that key is absent from the input.
 */
package com.lansalor.devices.capabilities.sensor

import com.lansalor.base.function.Adapter
import com.lansalor.devices.capabilities.DeviceCapabilities
import org.json.JSONObject

class SensorProfileOptionAdapter(val name : String) : Adapter<JSONObject, DeviceCapabilities.EnumHolder<SensorProfileOption>?> {
    override fun convert(input: JSONObject): DeviceCapabilities.EnumHolder<SensorProfileOption>? {
        var result: DeviceCapabilities.EnumHolder<SensorProfileOption>? = null
        if (input.has(name)) {
            result = DeviceCapabilities.EnumHolder()
            val length = input.getJSONArray(name).length()
            for (i in 0 until length) {
                val profileOption = input.getJSONArray(name).getString(i)
                // valueOf is case-sensitive and throws IllegalArgumentException for any unknown
                // string, so one unrecognised option aborts the whole conversion.
                result.addValue(SensorProfileOption.valueOf(profileOption))
            }
        }
        return result
    }
}
