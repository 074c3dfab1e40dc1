/*
 * Deletes the schedule whose id is fixed at construction; each invoke asks the repository to
 * delete that same id.
 */
package com.lansalor.routines.domain.schedules.interactor

import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.schedules.SchedulesRepository

class DeleteScheduleInteractor(
    private val scheduleId: ScheduleId,
    private val repository: SchedulesRepository,
) {
    suspend operator fun invoke() {
        repository.deleteSchedule(scheduleId)
    }
}
