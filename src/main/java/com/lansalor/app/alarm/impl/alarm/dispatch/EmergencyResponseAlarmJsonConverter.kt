/*
 * Turns an alarm JSON object into an emergency response alarm and passes the status and service
 * type strings to the two string converters. Any missing key makes the org.json getters throw
 * JSONException.
 */
package com.lansalor.app.alarm.impl.alarm.dispatch

import com.lansalor.devices.utils.parse.JsonMapper
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import org.json.JSONObject

class EmergencyResponseAlarmJsonConverter(
    private val stateConverter: EmergencyResponseAlarmStateJsonStringConverter,
    private val typeConverter: EmergencyResponseAlarmTypeJsonStringConverter
) {

    fun convert(json: JSONObject): Alarm.EmergencyResponse {
        val id = json.getString("alarmId")
        val timestamp = json.getLong("statusUpdatedOn")
        val state = stateConverter.convert(json.getString("alarmStatus"))
        // Only the first entry of serviceTypes is used, and any further types are ignored.
        val type = typeConverter.convert(JsonMapper.mapToList(json.getJSONArray("serviceTypes"))[0] as String)
        val locationId = json.getString("locationId")
        val ownerId = json.getString("ownerId")
        val triggeredBy = json.getString("triggeredBy")
        return Alarm.EmergencyResponse(id, state, timestamp, type, locationId, ownerId, triggeredBy)
    }
}
