/*
 * Declares suspending operations on a local schedule store in which every write carries a
 * Revision, and getRevision returns the revision currently held.
 */
package com.lansalor.routines.data.schedules

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleId

interface SchedulesLocalDataSource {

    suspend fun getRevision(): Revision

    suspend fun getSchedules(): List<Schedule>

    suspend fun saveSchedules(schedules: List<Schedule>, revision: Revision)

    suspend fun updateSchedule(schedule: Schedule, revision: Revision)

    suspend fun deleteSchedule(scheduleId: ScheduleId, revision: Revision)
}
