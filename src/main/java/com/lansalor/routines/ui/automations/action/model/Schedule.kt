/*
 * Immutable automation described by a schedule type and a list of actions; as a data class,
 * equality covers all five fields.
 */
package com.lansalor.routines.ui.automations.action.model

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.schedules.ScheduleType

data class Schedule(
    val id: ScheduleId,
    val isEnabled: Boolean,
    val name: String,
    val type: ScheduleType,
    val actions: List<Action>,
) : Automation
