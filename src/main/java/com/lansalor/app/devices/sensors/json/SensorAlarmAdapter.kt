/*
 * Merges JSON "mode", "test" and "status" onto the Alarm given at construction, keeping its values
 * for keys that are absent.
 */
package com.lansalor.app.devices.sensors.json

import com.lansalor.devices.sensors.SensorModule
import com.lansalor.base.function.Adapter
import com.lansalor.ui.extensions.string.titleCaseFirstChar
import org.json.JSONObject

internal class SensorAlarmAdapter(private val _alarm: SensorModule.Alarm) : Adapter<JSONObject, SensorModule.Alarm> {

    override fun convert(input: JSONObject): SensorModule.Alarm {
        val mode = input.optBoolean(
            "mode",
            _alarm.mode
        )
        val test = input.optBoolean(
            "test",
            _alarm.test
        )
        // The first character is upper-cased so lowercase text matches a title-case TestStatus
        // constant.
        val status = input.optString(
            "status",
            _alarm.status.name
        )
            .titleCaseFirstChar()

        // valueOf throws IllegalArgumentException for a status name with no matching constant.
        return SensorModule.Alarm(mode, test, SensorModule.TestStatus.valueOf(status))
    }
}
