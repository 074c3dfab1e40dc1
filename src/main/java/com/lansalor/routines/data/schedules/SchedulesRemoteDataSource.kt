/*
 * Declares suspending calls to a remote schedule source. Fetching returns schedules paired with
 * their revision. Add, update and delete take a revision and return modes and schedules, each with
 * its own revision.
 */
package com.lansalor.routines.data.schedules

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleId

interface SchedulesRemoteDataSource {

    suspend fun getSchedules(): Pair<Revision, List<Schedule>>

    suspend fun addSchedule(schedule: Schedule, modeTypes: List<ModeType>, revision: Revision): SchedulesAndModes

    suspend fun updateSchedule(schedule: Schedule, modeTypes: List<ModeType>, revision: Revision): SchedulesAndModes

    suspend fun deleteSchedule(scheduleId: ScheduleId, revision: Revision): SchedulesAndModes

    /**
     * Bundles both lists so a single write call can report modes and schedules together, each
     * paired with its own Revision.
     */
    data class SchedulesAndModes(
        val modes: Pair<Revision, List<Mode>>,
        val schedules: Pair<Revision, List<Schedule>>,
    )
}
