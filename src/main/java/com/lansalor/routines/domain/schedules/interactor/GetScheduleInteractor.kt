/*
 * Loads one schedule by id; the id is passed on each call, so a single instance can fetch any
 * schedule.
 */
package com.lansalor.routines.domain.schedules.interactor

import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.schedules.SchedulesRepository

class GetScheduleInteractor(
    private val repository: SchedulesRepository,
) {

    suspend operator fun invoke(scheduleId: ScheduleId): Schedule = repository.getSchedule(scheduleId)
}
