/*
 * Maps the JSON "tempState" text to a TempState, or to null when the text is not recognised.
 */
package com.lansalor.app.devices.sensors.json

import com.lansalor.devices.sensors.SensorModule
import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import org.json.JSONObject

internal class SensorTempStateAdapter: Adapter<JSONObject, SensorModule.TempState?>  {

    override fun convert(input: JSONObject): SensorModule.TempState? {
        val type = input.optString("tempState")

        // Matching is case-sensitive, so "Normal" gives null. A missing key also reaches the else
        // branch, which logs a warning.
        return when (type) {
            "normal" -> SensorModule.TempState.Normal
            "low" -> SensorModule.TempState.Low
            "high" -> SensorModule.TempState.High
            else -> {
                ArloLog.w(TAG, "Unsupported tempState: $type", null, true)
                null
            }
        }
    }
}
