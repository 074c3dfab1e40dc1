/*
 * Builds a weekly PIN Validity with one time-window Schedule for the given weekdays, bounded by
 * optional start and end dates.
 */
package com.lansalor.app.settings.securitypin.domain

import com.lansalor.app.settings.securitypin.utils.toScheduleDate
import com.lansalor.devices.security.pin.DayOfWeek
import com.lansalor.devices.security.pin.ScheduleType
import com.lansalor.devices.security.pin.Validity
import java.util.Calendar

class WeeklyScheduleInteractor(
    private val startTime: ScheduleTime,
    private val endTime: ScheduleTime,
    private val dayOfWeek: List<DayOfWeek>,
    private var startDate: Calendar?=null,
    private val endDate: Calendar?=null,
) {
  operator fun invoke() : Validity {

      // A missing start date falls back to the current moment, and the field keeps it for later
      // calls.
      if (startDate == null) {
          startDate = Calendar.getInstance()
      }
      return Validity(
          scheduleType = ScheduleType.Weekly,
          startDate = toScheduleDate(startDate),
          endDate = toScheduleDate(endDate),
          schedule = listOf(
              ScheduleInteractor(
              startTime = startTime,
              endTime = endTime,
              dayOfWeek = dayOfWeek,
              )()
          ))
  }
}
