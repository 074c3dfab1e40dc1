/*
 * Merges a partial JSON motion update over a held Motion. The four flags and the integer
 * sensitivity each come from the input when present and correctly typed, and otherwise from the
 * held instance; the result is always a new Motion.
 */
package com.lansalor.devices.sensors.json

import com.lansalor.base.function.Adapter
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.sensors.SensorModule.Motion
import org.json.JSONObject

class SensorMotionAdapter(
    private val _motion: Motion
) : Adapter<JSONObject, SensorModule.Motion> {

    override fun convert(input: JSONObject): Motion {
        val mode = input.optBoolean("mode", _motion.mode)
        val pet = input.optBoolean("pet", _motion.pet)
        val test = input.optBoolean("test", _motion.test)
        val led = input.optBoolean("led", _motion.led)
        val sensitivity = input.optInt("sensitivity", _motion.sensitivity)
        return Motion(
            mode = mode,
            sensitivity = sensitivity,
            test = test,
            pet = pet,
            led = led,
        )
    }
}
