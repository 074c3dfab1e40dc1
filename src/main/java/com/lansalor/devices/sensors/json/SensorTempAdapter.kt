/*
 * Builds a new Temp from partial JSON, taking mode, low and high from the input when present and
 * correctly typed, and otherwise from the held Temp.
 */
package com.lansalor.devices.sensors.json

import com.lansalor.base.function.Adapter
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.sensors.SensorModule.Temp
import org.json.JSONObject

class SensorTempAdapter(
    private val _temp: Temp
) : Adapter<JSONObject, SensorModule.Temp> {

    override fun convert(input: JSONObject): Temp {

        return Temp(
            mode = input.optBoolean("mode", _temp.mode),
            low = input.optInt("low", _temp.low),
            high = input.optInt("high", _temp.high)
        )
    }
}
