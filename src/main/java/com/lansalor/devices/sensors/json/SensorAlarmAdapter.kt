/*
 * Merges a partial JSON alarm update over a held Alarm. The three flags fall back to the held
 * values when they are missing or not boolean, and status is read as text and turned into a
 * TestStatus.
 */
package com.lansalor.devices.sensors.json

import com.lansalor.base.function.Adapter
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.sensors.SensorModule.Alarm
import com.lansalor.devices.sensors.SensorModule.TestStatus
import com.lansalor.ui.extensions.string.titleCaseFirstChar
import org.json.JSONObject

class SensorAlarmAdapter(
    private val _alarm: Alarm
) : Adapter<JSONObject, SensorModule.Alarm> {

    override fun convert(input: JSONObject): Alarm {
        val mode = input.optBoolean("mode", _alarm.mode)
        val test = input.optBoolean("test", _alarm.test)
        val silence = input.optBoolean("silence", _alarm.silence)
        // A missing status reuses the held status name. Text that, after titleCaseFirstChar,
        // matches no TestStatus constant makes valueOf throw IllegalArgumentException out of
        // convert.
        val status =
            TestStatus.valueOf(input.optString("status", _alarm.status.name).titleCaseFirstChar())
        return Alarm(
            mode = mode,
            test = test,
            silence = silence,
            status = status,
        )
    }
}
