/*
 * Builds an Alarm.EmergencyResponse from one alarm JSON message by reading fixed keys. The status
 * and service-type strings go to the two injected converters.
 */
package com.lansalor.app.alarm.impl.alarm.dispatch.updates

import com.lansalor.app.alarm.impl.alarm.dispatch.EmergencyResponseAlarmStateJsonStringConverter
import com.lansalor.app.alarm.impl.alarm.dispatch.EmergencyResponseAlarmTypeJsonStringConverter
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import org.json.JSONObject

/**
 * [EmergencyResponseUpdateJsonConverter] is responsible for converting Emergency Response alarm json messages to the
 * domain [Alarm.EmergencyResponse]
 */
class EmergencyResponseUpdateJsonConverter(
    private val stateConverter: EmergencyResponseAlarmStateJsonStringConverter,
    private val typeConverter: EmergencyResponseAlarmTypeJsonStringConverter
) {

    /**
     * getString and getLong throw JSONException when a key is absent or its value cannot be
     * coerced. A message lacking any of the seven keys therefore fails as a whole instead of
     * yielding a partial alarm.
     */
    fun convert(json: JSONObject): Alarm.EmergencyResponse {
        return Alarm.EmergencyResponse(
            id = json.getString("alarmId"),
            lastUpdateTimestamp = json.getLong("timeUpdated"),
            state = stateConverter.convert(json.getString("alarmStatus")),
            type = typeConverter.convert(json.getString("serviceTypes")),
            locationId = json.getString("locationId"),
            ownerId = json.getString("ownerId"),
            initiatorId = json.getString("alarmCreatedBy")
        )
    }
}
