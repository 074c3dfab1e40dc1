/*
 * Pairs a schedule id with an enabled flag as an Action, without implementing Serializable.
 */
package com.lansalor.routines.domain.common.actions

import com.lansalor.routines.domain.schedules.ScheduleId

data class ChangeSchedulesEnabledAction(
    val scheduleId: ScheduleId,
    val isEnabled: Boolean
): Action
