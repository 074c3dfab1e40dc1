/*
 * Reads tempState from JSON as one of three lower-case words, matched exactly. A missing key or
 * any other text, such as "High", is logged as a warning and yields null, so callers must handle
 * null.
 */
package com.lansalor.devices.sensors.json

import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.sensors.SensorModule.TempState
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class SensorTempStateAdapter :
    Adapter<JSONObject, TempState?> {

    override fun convert(input: JSONObject): TempState? {

        return when (val tempState = input.optString("tempState")) {
            "high" -> TempState.High
            "low" -> TempState.Low
            "normal" -> TempState.Normal
            else -> {
                ArloLog.w(TAG,
                    "Unsupported tempState: $tempState",
                    null,
                    true)
                null
            }
        }
    }
}
