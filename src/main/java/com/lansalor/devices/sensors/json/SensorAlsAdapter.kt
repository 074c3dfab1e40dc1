/*
 * Builds a new ALS from partial JSON, keeping the held mode or threshold for any key that is
 * missing or of the wrong type.
 */
package com.lansalor.devices.sensors.json

import com.lansalor.base.function.Adapter
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.sensors.SensorModule.ALS
import org.json.JSONObject

class SensorAlsAdapter(
    private val _als: ALS
) : Adapter<JSONObject, SensorModule.ALS> {

    override fun convert(input: JSONObject): ALS {
        return ALS(
            mode = input.optBoolean("mode", _als.mode),
            threshold = input.optInt("threshold", _als.threshold)
        )
    }
}
