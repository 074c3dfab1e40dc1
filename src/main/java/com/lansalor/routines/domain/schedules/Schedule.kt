package com.lansalor.routines.domain.schedules

import com.lansalor.routines.domain.common.actions.Action

/**
 * Private constructor: code outside this class cannot call it directly.
 */
data class Schedule private constructor(
    val id: ScheduleId,
    val isEnabled: Boolean,
    val name: String,
    val type: ScheduleType,
    val actions: List<Action>,
)
