/*
 * Builds a comma-separated "day start-end" summary of a security PIN's custom schedule, reading
 * only the first Validity entry. The times of each Schedule are extracted once and repeated for
 * every day that schedule covers, with day names taken from string resources.
 */
package com.lansalor.app.settings.securitypin.domain

import android.content.res.Resources

import com.lansalor.app.settings.securitypin.utils.extractStartTimeEndTime
import com.lansalor.commonresources.R
import com.lansalor.devices.security.pin.DayOfWeek
import com.lansalor.devices.security.pin.SecurityPin

class GetCustomScheduleInfoStringInteractor(
    private val resources: Resources,
    private val securityPin: SecurityPin
) {

    operator fun invoke(): String {
        val validity = securityPin.validity
        var result = ""
        if(validity.isNotEmpty()) {
            // Only validity[0] is read, so any further Validity entries are left out of the
            // summary.
            validity[0].schedule.let {
                // An empty schedule list returns an empty string before any text is built.
                if (it.isEmpty()) return ""
                it.forEach {
                    val startTimeEndTime = extractStartTimeEndTime(it)
                    it.days.forEach {
                        val dayOfWeek = when (it) {
                            DayOfWeek.Sunday -> resources.getString(R.string.mode_schedule_dow_sun)
                            DayOfWeek.Monday -> resources.getString(R.string.mode_schedule_dow_mon)
                            DayOfWeek.Tuesday -> resources.getString(R.string.mode_schedule_dow_tue)
                            DayOfWeek.Wednesday -> resources.getString(R.string.mode_schedule_dow_wed)
                            DayOfWeek.Thursday -> resources.getString(R.string.mode_schedule_dow_thu)
                            DayOfWeek.Friday -> resources.getString(R.string.mode_schedule_dow_fri)
                            DayOfWeek.Saturday -> resources.getString(R.string.mode_schedule_dow_sat)
                        }
                        val startTime = startTimeEndTime.first.timeInScheduleSpecialFormat
                        val endTime = startTimeEndTime.second.timeInScheduleSpecialFormat
                        // A schedule covering Monday and Tuesday adds two entries that share the
                        // same start and end times.
                        val oneDayCustomScheduleInfo = "$dayOfWeek $startTime-${endTime}"
                        result += "$oneDayCustomScheduleInfo, "
                    }
                }
            }

            // Drops the trailing ", " left after the last entry, so entries A and B become "A, B"
            // rather than "A, B, ".
            result = result.substring(0, result.length - 2)
        }
        return result
    }
}
