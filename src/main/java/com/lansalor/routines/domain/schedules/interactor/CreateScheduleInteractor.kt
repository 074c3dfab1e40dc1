/*
 * Creates a schedule from values fixed at construction, so every invoke sends the same enabled
 * flag, modes, name, type and actions to the repository.
 */
package com.lansalor.routines.domain.schedules.interactor

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.geofences.interactor.BaseScheduleInteractor
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.routines.domain.schedules.SchedulesRepository

class CreateScheduleInteractor(
    val isEnabled: Boolean,
    val name: String,
    val type: ScheduleType,
    val actions: List<Action>,
    val modeTypes: List<ModeType>,
    private val repository: SchedulesRepository,
) : BaseScheduleInteractor {

    override suspend operator fun invoke() {
        // Arguments are positional and follow the repository's order, which differs from the
        // constructor's order.
        repository.createSchedule(
            isEnabled, modeTypes, name, type, actions,
        )
    }
}
