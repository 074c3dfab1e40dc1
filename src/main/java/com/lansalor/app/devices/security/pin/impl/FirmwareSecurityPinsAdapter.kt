/*
 * Converts one pin JSON object from the firmware into a SecurityPin, including its permissions,
 * validity periods and weekly schedules. convert reads the top-level fields and hands the validity
 * array down through convertValidityObject and convertToScheduleObject. Enum text is lowercased
 * before matching. Any unknown type, permission or day throws IllegalArgumentException. Missing
 * required fields throw JSONException from org.json.
 */
package com.lansalor.app.devices.security.pin.impl

import com.lansalor.base.function.Adapter
import com.lansalor.devices.security.pin.DayOfWeek
import com.lansalor.devices.security.pin.PinPermission
import com.lansalor.devices.security.pin.PinType
import com.lansalor.devices.security.pin.Schedule
import com.lansalor.devices.security.pin.ScheduleType
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.devices.security.pin.Validity
import com.lansalor.devices.utils.parse.JsonMapper
import com.lansalor.ui.extensions.string.toLowerCaseLocaleInsensitive
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FirmwareSecurityPinsAdapter : Adapter<JSONObject, SecurityPin> {

    @Throws(JSONException::class, IllegalArgumentException::class)
    override fun convert(input: JSONObject): SecurityPin {
        // optString yields an empty string when the key is missing, so id and pin are never null
        // from this adapter.
        val id: String = input.optString("id")
        val pin: String = input.optString("pin")
        // type, name, active and validity are required. getString, getBoolean and getJSONArray
        // throw JSONException when they are absent.
        val type: PinType = convertPinType(input.getString("type"))
        val name: String = input.getString("name")
        val active: Boolean = input.getBoolean("active")
        val permissions: List<PinPermission> = JsonMapper.mapToListOfStrings(
                input.optJSONArray("permission")).map { convertPermission(it) }
        val validity: List<Validity> = convertValidityObject(input.getJSONArray("validity"))
        // A missing useCount becomes 0.
        val useCount: Long = input.optLong("useCount")
        // A missing sharedUsers array becomes an empty list instead of failing.
        val sharedUsers: List<String> = input.optJSONArray("sharedUsers")?.run {
            JsonMapper.mapToListOfStrings(this)
        }.orEmpty()

        return SecurityPin(
                id = id,
                pin = pin,
                type = type,
                name = name,
                active = active,
                permission = permissions,
                validity = validity,
                useCount = useCount,
                sharedUsers = sharedUsers
        )
    }

    private fun convertPinType(pinType: String): PinType {
        // Matching is case-insensitive, so "PRIMARY" and "Primary" both map to PinType.Primary.
        return when (pinType.toLowerCaseLocaleInsensitive()) {
            "primary" -> PinType.Primary
            "duress" -> PinType.Duress
            "secondary" -> PinType.Secondary
            else -> throw IllegalArgumentException("Unknown pin type - $pinType")
        }
    }

    private fun convertPermission(permission: String): PinPermission {
        return when (permission.toLowerCaseLocaleInsensitive()) {
            "accept" -> PinPermission.Accept
            "disarm" -> PinPermission.Disarm
            "arm" -> PinPermission.Arm
            "perimeter" -> PinPermission.Perimeter
            "duress" -> PinPermission.Duress
            "cancel" -> PinPermission.Cancel
            "none" -> PinPermission.None
            else -> throw IllegalArgumentException("Unknown permission - $permission")
        }
    }

    @Throws(JSONException::class)
    private fun convertValidityObject(array: JSONArray): List<Validity> {
        // One Validity is built per array element, in array order. A single bad element makes the
        // whole conversion throw.
        return JsonMapper.mapToListOfJSONObjects(array).map { convertToPinValidityObject(it) }
    }

    @Throws(JSONException::class)
    private fun convertToPinValidityObject(obj: JSONObject): Validity {
        // A missing schedule array gives an empty schedule list.
        val schedule: List<Schedule> = obj.optJSONArray("schedule")?.run {
            convertToScheduleObject(this)
        }.orEmpty()
        // startDate and endDate stay as raw strings and become "" when absent.
        return Validity(
                scheduleType = obj.optInt("clientFlags").toScheduleType(),
                startDate = obj.optString("startDate"),
                endDate = obj.optString("endDate"),
                schedule = schedule
        )
    }

    @Throws(JSONException::class)
    private fun convertToScheduleObject(array: JSONArray): List<Schedule> {
        // startTime and duration are required integers. A schedule entry without them throws
        // JSONException.
        return JsonMapper.mapToListOfJSONObjects(array).map { obj ->
            Schedule(
                    startTime = obj.getInt("startTime"),
                    duration = obj.getInt("duration"),
                    days = mutableListOf<DayOfWeek>().apply {
                        // A schedule with no days array keeps an empty day list.
                        obj.optJSONArray("days")?.run {
                            for (day in JsonMapper.mapToListOfStrings(this)) {
                                add(convertDayOfWeek(day))
                            }
                        }
                    }
            )
        }
    }

    private fun convertDayOfWeek(dayOfWeek: String): DayOfWeek {
        // Days arrive as two-letter codes. For example, "Mo" lowercases to "mo" and becomes
        // Monday.
        return when (dayOfWeek.toLowerCaseLocaleInsensitive()) {
            "mo" -> DayOfWeek.Monday
            "tu" -> DayOfWeek.Tuesday
            "we" -> DayOfWeek.Wednesday
            "th" -> DayOfWeek.Thursday
            "fr" -> DayOfWeek.Friday
            "sa" -> DayOfWeek.Saturday
            "su" -> DayOfWeek.Sunday
            else -> throw IllegalArgumentException("Unknown day of week - $dayOfWeek")
        }
    }

    private fun Int.toScheduleType(): ScheduleType {
        // A missing clientFlags reads as 0 through optInt, so it maps to None, like any value
        // other than 1 or 2.
        return when (this) {
            1 -> ScheduleType.Weekly
            2 -> ScheduleType.Custom
            else -> ScheduleType.None
        }
    }
}
