/*
 * Merges JSON "mode", "pet", "test", "led" and "sensitivity" onto the Motion given at
 * construction. Absent or unusable keys keep that Motion's values.
 */
package com.lansalor.app.devices.sensors.json

import com.lansalor.devices.sensors.SensorModule
import com.lansalor.base.function.Adapter
import org.json.JSONObject

internal class SensorMotionAdapter(private val _motion: SensorModule.Motion) : Adapter<JSONObject, SensorModule.Motion> {

    override fun convert(input: JSONObject): SensorModule.Motion {
        val mode = input.optBoolean(
            "mode",
            _motion.mode
        )
        val pet = input.optBoolean(
            "pet",
            _motion.pet
        )
        val test = input.optBoolean(
            "test",
            _motion.test
        )
        val led = input.optBoolean(
            "led",
            _motion.led
        )
        val sensitivity = input.optInt(
            "sensitivity",
            _motion.sensitivity
        )

        // Arguments are positional and follow a different order than the reads above (mode,
        // sensitivity, pet, led, test); swapping two Boolean arguments would still compile.
        val motion = SensorModule.Motion(
            mode,
            sensitivity,
            pet,
            led,
            test
        )

        return motion
    }
}
