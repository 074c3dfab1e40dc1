/*
 * Finds the mode types linked to one schedule by reading every mode from the modes repository.
 */
package com.lansalor.routines.domain.schedules.interactor

import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.schedules.ScheduleId

class GetScheduleModeTypesInteractor(
    private val scheduleId: ScheduleId,
    private val modesRepository: ModesRepository,
) {
    suspend operator fun invoke(): List<ModeType> {
        // Keeps only modes whose schedules include this id and maps each to its type; a schedule
        // in no mode gives an empty list.
        return modesRepository.getModes().filter { scheduleId in it.schedules }
            .map { it.modeType }
    }
}
