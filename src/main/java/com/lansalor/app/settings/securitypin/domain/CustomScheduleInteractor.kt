/*
 * Builds a custom-type Validity from a per-day map of schedule views. Each day's start and end
 * time becomes one Schedule through ScheduleInteractor, and the schedules are wrapped together
 * with the start and end dates.
 */
package com.lansalor.app.settings.securitypin.domain

import com.lansalor.app.settings.securitypin.ui.SecurityCustomScheduleItemView
import com.lansalor.app.settings.securitypin.utils.toScheduleDate
import com.lansalor.devices.security.pin.DayOfWeek
import com.lansalor.devices.security.pin.Schedule
import com.lansalor.devices.security.pin.ScheduleType
import com.lansalor.devices.security.pin.Validity

import java.util.Calendar
import java.util.HashMap

class CustomScheduleInteractor(
    val schedule: HashMap<DayOfWeek,  SecurityCustomScheduleItemView>,
    private var startDate: Calendar? = null,
    private val endDate: Calendar? = null) {


    operator fun invoke(): Validity {
        val customSchedules = mutableListOf<Schedule>()
        schedule.entries.forEach {
            // Each map entry yields its own Schedule for that single day, so three days give three
            // schedules, ordered as the HashMap iterates.
            val scheduleCalendar = ScheduleInteractor(
                startTime = it.value.startTime,
                endTime = it.value.endTime,
                dayOfWeek = listOf(it.key)
            )
            scheduleCalendar.invoke()
                .let {
                    customSchedules.add(it)
                }
        }

        // A missing start date defaults to the current time, while a null end date is passed on
        // unchanged.
        startDate = startDate ?: Calendar.getInstance()

        return Validity(ScheduleType.Custom,
            toScheduleDate(startDate),
            toScheduleDate(endDate),
            customSchedules
        )
    }
}
