/*
 * Builds a Temp value from JSON "mode", "low" and "high". Each key that is missing or unusable
 * keeps the matching value from the Temp given at construction.
 */
package com.lansalor.app.devices.sensors.json

import com.lansalor.devices.sensors.SensorModule
import com.lansalor.base.function.Adapter
import org.json.JSONObject

internal class SensorTempAdapter(private val _temp: SensorModule.Temp) : Adapter<JSONObject, SensorModule.Temp> {

    override fun convert(input: JSONObject): SensorModule.Temp {
        val temp = SensorModule.Temp(
            input.optBoolean(
                "mode",
                _temp.mode
            ),
            input.optInt(
                "low",
                _temp.low
            ),
            input.optInt(
                "high",
                _temp.high
            )
        )

        return temp
    }
}
