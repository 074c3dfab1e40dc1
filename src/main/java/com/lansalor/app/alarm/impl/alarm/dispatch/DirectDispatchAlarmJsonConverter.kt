/*
 * Builds an Alarm.DirectDispatch from a JSON object and hands the state and type strings to the
 * two string converters.
 */
package com.lansalor.app.alarm.impl.alarm.dispatch

import com.lansalor.app.utils.parse.JsonMapper
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import org.json.JSONObject

class DirectDispatchAlarmJsonConverter(
    private val stateConverter: DirectDispatchAlarmStateJsonStringConverter,
    private val typeConverter: DirectDispatchAlarmTypeJsonStringConverter
) {

    /**
     * Any missing key, or an unsupported state or type string, throws. Only the first serviceTypes
     * entry is used, and an empty array fails when index 0 is read.
     */
    fun convert(json: JSONObject): Alarm.DirectDispatch =
        Alarm.DirectDispatch(
            id = json.getString("alarmId"),
            lastUpdateTimestamp = json.getLong("statusUpdatedOn"),
            state = stateConverter.convert(json.getString("alarmStatus")),
            type = typeConverter.convert(JsonMapper.mapToList<String>(json.getJSONArray("serviceTypes"))[0]),
            locationId = json.getString("locationId"),
            ownerId = json.getString("ownerId")
        )
}
