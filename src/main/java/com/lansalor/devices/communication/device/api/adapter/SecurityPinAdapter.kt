/*
 * Converts a SecurityPin into a JSONObject: plain fields first, then arrays for permissions,
 * validity windows and shared user ids. Each validity window holds its own schedules, and each
 * schedule holds its days. Enum values become fixed strings or integers through the overloaded
 * getJsonValue helpers, chosen at compile time by argument type. Nested objects are filled in
 * place by addValidityProperties and addScheduleProperties. The userAgent value is read from
 * CoreDevicesModule.dependencies, so that module must be set up before convert runs.
 */
package com.lansalor.devices.communication.device.api.adapter

import com.lansalor.base.function.Adapter
import com.lansalor.devices.di.CoreDevicesModule
import com.lansalor.devices.security.pin.DayOfWeek
import com.lansalor.devices.security.pin.PinPermission
import com.lansalor.devices.security.pin.PinType
import com.lansalor.devices.security.pin.Schedule
import com.lansalor.devices.security.pin.ScheduleType
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.devices.security.pin.Validity
import org.json.JSONArray
import org.json.JSONObject

class SecurityPinAdapter : Adapter<SecurityPin, JSONObject> {

    override fun convert(input: SecurityPin): JSONObject {
        val jsonObject = JSONObject()
        // id and type are written only when non-null, so a missing value drops the key instead of
        // storing JSON null.
        input.id
            ?.let { jsonObject.put("id", it) }
        input.type
            ?.let { jsonObject.put("type", getJsonValue(it)) }
        // A null, empty or whitespace-only pin such as "  " leaves out the pin key entirely.
        if (!input.pin.isNullOrBlank()) {
            jsonObject.put("pin", input.pin)
        }
        jsonObject.put("name", input.name)
        jsonObject.put("active", input.active)
        jsonObject.put("schemaVersion", 1)
        jsonObject.put("useCount", input.useCount)
        jsonObject.put(
            "userAgent",
            CoreDevicesModule.dependencies.provideAppBuildConfigProvider().versionName
        )
        val permissionArray = JSONArray()
        input.permission.forEach { permission ->
            permissionArray.put(getJsonValue(permission))
        }
        jsonObject.put("permission", permissionArray)
        val validityArray = JSONArray()
        // An empty validity list still produces "validity": [], so the key is always present.
        if (input.validity.isNotEmpty()) {
            input.validity.forEach { validity ->
                val validityObject = JSONObject()
                addValidityProperties(validityObject, validity)
                validityArray.put(validityObject)
            }
        }
        jsonObject.put("validity", validityArray)
        val sharedUsers = JSONArray()
        input.sharedUsers.forEach { userId ->
            sharedUsers.put(userId)
        }
        jsonObject.put("sharedUsers", sharedUsers)
        return jsonObject
    }

    private fun getJsonValue(value: PinPermission): String = when (value) {
        PinPermission.Arm -> "ARM"
        PinPermission.Disarm -> "DISARM"
        PinPermission.Perimeter -> "PERIMETER"
        PinPermission.Duress -> "DURESS"
        PinPermission.Accept -> "ACCEPT"
        PinPermission.Cancel -> "CANCEL"
        PinPermission.None -> "NONE"
    }

    private fun addValidityProperties(obj: JSONObject, validity: Validity) {
        obj.put("clientFlags", getJsonValue(validity.scheduleType))
        // putOpt skips null values, so a null startDate or endDate simply omits that key.
        obj.putOpt("startDate", validity.startDate)
        obj.putOpt("endDate", validity.endDate)
        val scheduleArray = JSONArray()
        validity.schedule.forEach { schedule ->
            val scheduleObject = JSONObject()
            addScheduleProperties(scheduleObject, schedule)
            scheduleArray.put(scheduleObject)
        }
        obj.put("schedule", scheduleArray)
    }

    private fun addScheduleProperties(obj: JSONObject, schedule: Schedule) {
        obj.put("startTime", schedule.startTime)
        obj.put("duration", schedule.duration)
        val days = JSONArray()
        schedule.days.forEach { dayOfWeek ->
            days.put(getJsonValue(dayOfWeek))
        }
        obj.put("days", days)
    }

    /**
     * Days are sent as two-letter codes, for example Monday becomes "Mo" and Sunday becomes "Su".
     */
    private fun getJsonValue(value: DayOfWeek): String = when (value) {
        DayOfWeek.Monday -> "Mo"
        DayOfWeek.Tuesday -> "Tu"
        DayOfWeek.Wednesday -> "We"
        DayOfWeek.Thursday -> "Th"
        DayOfWeek.Friday -> "Fr"
        DayOfWeek.Saturday -> "Sa"
        DayOfWeek.Sunday -> "Su"
    }

    private fun getJsonValue(value: PinType): String = when (value) {
        PinType.Primary -> "Primary"
        PinType.Secondary -> "Secondary"
        PinType.Duress -> "Duress"
    }

    /**
     * Weekly maps to 1 and Custom to 2, and any other ScheduleType falls through to 0.
     */
    private fun getJsonValue(value: ScheduleType): Int = when (value) {
        ScheduleType.Weekly -> 1
        ScheduleType.Custom -> 2
        else -> 0
    }
}
