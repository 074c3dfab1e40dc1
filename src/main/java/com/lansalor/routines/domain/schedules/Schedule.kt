/*
 * Immutable schedule record holding an enabled flag, a name, a timing type and the actions it
 * runs.
 */
package com.lansalor.routines.domain.schedules

import com.lansalor.routines.domain.common.actions.Action

data class Schedule(
    val id: ScheduleId,
    val isEnabled: Boolean,
    val name: String,
    val type: ScheduleType,
    val actions: List<Action>,
)
