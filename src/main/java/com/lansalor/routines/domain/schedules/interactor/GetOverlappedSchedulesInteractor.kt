package com.lansalor.routines.domain.schedules.interactor

import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.routines.domain.schedules.SchedulesRepository

/**
 * Returns the other schedules that would run at the same time as the given one: both at sunrise,
 * both at sunset, or weekly at the same time of day on at least one common day. The schedule itself
 * (same id) is never counted.
 */
class GetOverlappedSchedulesInteractor(
    private val schedule: Schedule,
    private val schedulesRepository: SchedulesRepository,
) {
    suspend operator fun invoke(): List<Schedule> =
        schedulesRepository.getSchedules()
            .filter { it.id != schedule.id && isOverlapped(it.type, schedule.type) }

    private fun isOverlapped(first: ScheduleType, second: ScheduleType): Boolean = when (first) {
        is ScheduleType.Weekly -> second is ScheduleType.Weekly &&
            first.timeOfTheDay == second.timeOfTheDay &&
            first.days.any { it in second.days }
        ScheduleType.Sunrise -> second == ScheduleType.Sunrise
        ScheduleType.Sunset -> second == ScheduleType.Sunset
    }
}
