/*
 * Builds an Alarm.DirectDispatch from a JSON update object. The alarm status and service types
 * strings are mapped by the injected converters, and the other fields are copied directly.
 */
package com.lansalor.app.alarm.impl.alarm.dispatch.updates

import com.lansalor.app.alarm.impl.alarm.dispatch.DirectDispatchAlarmStateJsonStringConverter
import com.lansalor.app.alarm.impl.alarm.dispatch.DirectDispatchAlarmTypeJsonStringConverter
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import org.json.JSONObject

internal class DirectDispatchUpdateJsonConverter(
    private val stateConverter: DirectDispatchAlarmStateJsonStringConverter,
    private val typeConverter: DirectDispatchAlarmTypeJsonStringConverter,
) {

    /**
     * Every key is read with getString or getLong, so a missing or non-coercible field throws
     * JSONException instead of producing a partial alarm. An exception thrown by either injected
     * converter also propagates.
     */
    fun convert(json: JSONObject): Alarm.DirectDispatch {
        val alarmId = json.getString("alarmId")
        val timeUpdated = json.getLong("timeUpdated")
        val state = stateConverter.convert(json.getString("alarmStatus"))
        val type = typeConverter.convert(json.getString("serviceTypes"))
        val locationId = json.getString("locationId")
        val ownerId = json.getString("ownerId")

        return Alarm.DirectDispatch(
            id = alarmId,
            state = state,
            lastUpdateTimestamp = timeUpdated,
            type = type,
            locationId = locationId,
            ownerId = ownerId
        )
    }
}
