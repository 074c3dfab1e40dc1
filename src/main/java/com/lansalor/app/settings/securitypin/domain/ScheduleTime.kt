package com.lansalor.app.settings.securitypin.domain

import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A time of day of a pin schedule. minute is the minute within the hour; minutes is the time in
 * minutes since midnight, the unit of Schedule.startTime and Schedule.duration.
 */
class ScheduleTime(hour: Int, minutes: Int) {

    val hour: Int = hour

    val minute: Int = minutes

    val minutes: Int
        get() = hour * 60 + minute

    /** The time in the device locale's short time format, e.g. "9:00 AM" or "09:00". */
    fun getTimeInDisplayFormat(): String {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
        }
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.time)
    }

    /** The time as hours and minutes on a 24-hour clock, e.g. "09:00" or "21:30". */
    val timeInScheduleSpecialFormat: String
        get() = String.format(Locale.US, "%02d:%02d", hour, minute)

    override fun equals(other: Any?): Boolean =
        other is ScheduleTime && other.hour == hour && other.minute == minute

    override fun hashCode(): Int = minutes
}
