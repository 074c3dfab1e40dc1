package com.lansalor.routines.domain.schedules.interactor

import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.SchedulesRepository

/**
 * Adds the mode type to, or removes it from, the mode types that run the schedule, and saves the
 * schedule with the new list. Once no mode type remains, the schedule is switched off.
 */
class UpdateModeTypeInScheduleInteractor(
    private val schedulesRepository: SchedulesRepository,
    private val modesRepository: ModesRepository
) {
    suspend operator fun invoke(schedule: Schedule, modeType: ModeType, isAdded: Boolean) {
        val modeTypes = GetScheduleModeTypesInteractor(schedule.id, modesRepository)()
        val updatedModeTypes = if (isAdded) {
            modeTypes + modeType
        } else {
            modeTypes - modeType
        }.distinct()

        val updatedSchedule = schedule.copy(isEnabled = schedule.isEnabled && updatedModeTypes.isNotEmpty())
        schedulesRepository.updateSchedule(updatedSchedule, updatedModeTypes)
    }
}
