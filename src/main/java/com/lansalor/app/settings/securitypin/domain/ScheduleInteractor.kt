/*
 * Turns a start time, an end time and a list of weekdays into a single Schedule for the security
 * PIN.
 */
package com.lansalor.app.settings.securitypin.domain

import com.lansalor.devices.security.pin.DayOfWeek
import com.lansalor.devices.security.pin.Schedule

class ScheduleInteractor(
    private val startTime: ScheduleTime,
    private val endTime: ScheduleTime,
    private val dayOfWeek: List<DayOfWeek>,
) {
    operator fun invoke():Schedule {

        // Duration is end minus start minutes, so an end earlier than the start gives a negative
        // duration, which is passed on unchecked.
        val rawSchedule =  Schedule(
            startTime = startTime.minutes,
            duration = endTime.minutes - startTime.minutes,
            days = dayOfWeek,
        )
        return rawSchedule
    }
}
