/*
 * Returns every schedule straight from the repository, with no filtering or sorting added here.
 */
package com.lansalor.routines.domain.schedules.interactor

import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.SchedulesRepository

class GetSchedulesInteractor(
    private val repository: SchedulesRepository,
) {
    suspend operator fun invoke(): List<Schedule> = repository.getSchedules()
}
