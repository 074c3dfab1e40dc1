/*
 * Holds the finished display strings and converted action models that ScheduleToUiModelAdapter
 * builds for the schedule edit screen.
 */
package com.lansalor.routines.ui.schedule.edit.adapter

import com.lansalor.routines.ui.common.action.ActionUiModel

class ScheduleUiModel(
    val scheduleDisplayName: String,
    val modesDisplayName: String,
    val modesDescription: String,
    val scheduleTypeDisplayName: String,
    val actions: List<ActionUiModel>
)
