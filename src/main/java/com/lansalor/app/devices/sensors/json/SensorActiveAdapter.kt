/*
 * Builds a SensorModule.Active from JSON "mode" and "timeout". Each key that is absent or unusable
 * keeps the matching value from the Active given to the constructor, so partial input merges onto
 * earlier state.
 */
package com.lansalor.app.devices.sensors.json

import com.lansalor.devices.sensors.SensorModule
import com.lansalor.base.function.Adapter
import org.json.JSONObject

class SensorActiveAdapter(private val _active: SensorModule.Active) : Adapter<JSONObject, SensorModule.Active> {

    override fun convert(input: JSONObject): SensorModule.Active {
        val active = SensorModule.Active(
            input.optBoolean(
                "mode",
                _active.mode
            ),
            input.optInt(
                "timeout",
                _active.timeout
            )
        )

        return active
    }
}
