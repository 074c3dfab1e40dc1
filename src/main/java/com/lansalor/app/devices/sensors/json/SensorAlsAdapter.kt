/*
 * Builds an ALS value from JSON "mode" and "threshold". Any key that is missing or unusable keeps
 * the matching value from the ALS passed to the constructor, so partial updates keep prior
 * settings.
 */
package com.lansalor.app.devices.sensors.json

import com.lansalor.devices.sensors.SensorModule
import com.lansalor.base.function.Adapter
import org.json.JSONObject

internal class SensorAlsAdapter(private val _als: SensorModule.ALS) : Adapter<JSONObject, SensorModule.ALS> {

    override fun convert(input: JSONObject): SensorModule.ALS {
        val als = SensorModule.ALS(
            input.optBoolean(
                "mode",
                _als.mode
            ),
            input.optInt(
                "threshold",
                _als.threshold
            )
        )

        return als
    }
}
