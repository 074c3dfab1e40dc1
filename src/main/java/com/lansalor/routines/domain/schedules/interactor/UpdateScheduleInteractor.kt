/*
 * Saves changes to an existing schedule together with its mode types, both fixed at construction.
 * Like the create interactor, it implements BaseScheduleInteractor, so callers can run either one
 * through the same invoke.
 */
package com.lansalor.routines.domain.schedules.interactor

import com.lansalor.routines.domain.geofences.interactor.BaseScheduleInteractor
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.SchedulesRepository

class UpdateScheduleInteractor(
    private val schedule: Schedule,
    private val modeTypes: List<ModeType>,
    private val repository: SchedulesRepository,
) : BaseScheduleInteractor {

    override suspend operator fun invoke() {
        repository.updateSchedule(
            schedule,
            modeTypes,
        )
    }
}
