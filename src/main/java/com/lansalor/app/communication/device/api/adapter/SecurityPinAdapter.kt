/*
 * Serializes a SecurityPin into the JSONObject sent to the device firmware. convert writes the
 * scalar fields, then builds arrays for permissions, validity windows and shared users.
 * addValidityProperties fills each validity entry and nests schedule objects, which
 * addScheduleProperties fills. The getJsonValue overloads translate the enums into the strings or
 * numbers the JSON carries.
 */
package com.lansalor.app.communication.device.api.adapter

import com.lansalor.app.devices.security.pin.DayOfWeek
import com.lansalor.app.devices.security.pin.PinPermission
import com.lansalor.app.devices.security.pin.PinType
import com.lansalor.app.devices.security.pin.Schedule
import com.lansalor.app.devices.security.pin.ScheduleType
import com.lansalor.app.devices.security.pin.SecurityPin
import com.lansalor.app.devices.security.pin.Validity
import com.lansalor.base.function.Adapter
import org.json.JSONArray
import org.json.JSONObject

internal class SecurityPinAdapter : Adapter<SecurityPin, JSONObject> {

    override fun convert(input: SecurityPin) = JSONObject().apply {
        // id and type are left out when null, rather than written as JSON null.
        input.id?.also { put("id", it) }
        input.type?.also { put("type", getJsonValue(it)) }
        // A null or blank pin is omitted, so the key is absent rather than empty.
        if (!input.pin.isNullOrBlank()) {
            put("pin", input.pin)
        }
        put("name", input.name)
        put("active", input.active)
        // schemaVersion and userAgent are fixed constants, the same for every pin.
        put("schemaVersion", 1)
        put("useCount", input.useCount)
        put("userAgent", "4.2.5_28525")

        val permissionArray = JSONArray()

        // Each permission becomes an uppercase name, and input order is kept.
        for (permission in input.permission) {
            permissionArray.put(getJsonValue(permission))
        }
        put("permission", permissionArray)

        val validityArray = JSONArray()

        // A null or empty validity list still yields an empty "validity" array, so the key is
        // always present.
        if (!input.validity.isNullOrEmpty()) {
            for (validity in input.validity) {
                validityArray.put(JSONObject().apply { addValidityProperties(this, validity) })
            }
        }
        put("validity", validityArray)

        val sharedUsersArray = JSONArray()
        // Shared users are copied into the array as they are, in list order.
        for (sharedUser in input.sharedUsers) {
            sharedUsersArray.put(sharedUser)
        }
        put("sharedUsers", sharedUsersArray)
    }

    private fun getJsonValue(permission: PinPermission) = when (permission) {
        PinPermission.Arm -> "ARM"
        PinPermission.Disarm -> "DISARM"
        PinPermission.Perimeter -> "PERIMETER"
        PinPermission.Duress -> "DURESS"
        PinPermission.Accept -> "ACCEPT"
        PinPermission.Cancel -> "CANCEL"
        PinPermission.None -> "NONE"
    }

    private fun addValidityProperties(json: JSONObject, validity: Validity) {
        json.put("clientFlags", getJsonValue(validity.scheduleType))
        // putOpt skips the key when the value is null, so missing dates do not appear.
        json.putOpt("startDate", validity.startDate)
        json.putOpt("endDate", validity.endDate)

        val scheduleArray = JSONArray()
        for (schedule in validity.schedule) {
            scheduleArray.put(JSONObject().apply { addScheduleProperties(this, schedule) })
        }
        json.put("schedule", scheduleArray)
    }

    private fun addScheduleProperties(json: JSONObject, schedule: Schedule) {
        json.put("startTime", schedule.startTime)
        json.put("duration", schedule.duration)

        val daysArray = JSONArray()
        for (day in schedule.days) {
            daysArray.put(getJsonValue(day))
        }
        json.put("days", daysArray)
    }

    private fun getJsonValue(day: DayOfWeek): String = when (day) {
        DayOfWeek.Monday -> "Mo"
        DayOfWeek.Tuesday -> "Tu"
        DayOfWeek.Wednesday -> "We"
        DayOfWeek.Thursday -> "Th"
        DayOfWeek.Friday -> "Fr"
        DayOfWeek.Saturday -> "Sa"
        DayOfWeek.Sunday -> "Su"
    }

    private fun getJsonValue(type: PinType): String = when (type) {
        PinType.Primary -> "Primary"
        PinType.Secondary -> "Secondary"
        PinType.Duress -> "Duress"
    }

    private fun getJsonValue(scheduleType: ScheduleType) = when (scheduleType) {
        ScheduleType.Weekly -> 1
        // Schedule types other than Weekly and Custom are written as 0 in clientFlags.
        ScheduleType.Custom -> 2
        else -> 0
    }
}
