/*
 * Schedule variant of the common enable presenter. It hands the starting isEnabled to the base, or
 * null when there is no starting action. It loads the schedule's name through the interactor and
 * rebuilds the action from the base's current state.
 */
package com.lansalor.routines.ui.automations.action.enable.schedule

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.ChangeSchedulesEnabledAction
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.schedules.interactor.GetScheduleInteractor
import com.lansalor.routines.ui.automations.action.enable.CommonEnableActionPresenter

class EnableScheduleActionPresenter(
    private val scheduleId: ScheduleId,
    override val initialAction: ChangeSchedulesEnabledAction?,
    private val getScheduleInteractor: GetScheduleInteractor
) : CommonEnableActionPresenter(
    initialAction?.isEnabled
) {
    override suspend fun loadAutomationName(): String = getScheduleInteractor(scheduleId).name

    override val action: Action? get() {
        // A null state gives a null action; false gives ChangeSchedulesEnabledAction(scheduleId,
        // false).
        return currentEnabledState?.let {
            ChangeSchedulesEnabledAction(
                scheduleId = scheduleId,
                isEnabled = it
            )
        }
    }

}
