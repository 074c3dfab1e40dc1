/*
 * Builds a new Active from a partial JSON update. Mode and timeout each come from the input when
 * present with the right type, and otherwise from the held instance.
 */
package com.lansalor.devices.sensors.json

import com.lansalor.base.function.Adapter
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.sensors.SensorModule.Active
import org.json.JSONObject

class SensorActiveAdapter(
    private val _active: Active
) : Adapter<JSONObject, SensorModule.Active> {

    override fun convert(input: JSONObject): Active {
        return Active(
            mode = input.optBoolean("mode", _active.mode),
            timeout = input.optInt("timeout", _active.timeout),
        )
    }
}
