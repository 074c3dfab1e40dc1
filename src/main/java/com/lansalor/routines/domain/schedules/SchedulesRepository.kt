/*
 * Suspending data source for schedules that can refresh, fetch one by id or all of them, create,
 * update and delete.
 */
package com.lansalor.routines.domain.schedules

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.modes.ModeType

interface SchedulesRepository {

    suspend fun refresh()

    suspend fun getSchedule(scheduleId: ScheduleId): Schedule

    suspend fun getSchedules(): List<Schedule>

    /**
     * Mode types are passed in here and on update rather than read from Schedule, and the method
     * returns Unit, so no id comes back.
     */
    suspend fun createSchedule(
        isEnabled: Boolean,
        modeTypes: List<ModeType>,
        name: String,
        type: ScheduleType,
        actions: List<Action>
    )

    suspend fun updateSchedule(schedule: Schedule, modeTypes: List<ModeType>)

    suspend fun deleteSchedule(scheduleId: ScheduleId)
}
