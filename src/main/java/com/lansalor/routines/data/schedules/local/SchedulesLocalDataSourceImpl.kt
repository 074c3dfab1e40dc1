/*
 * Keeps schedules and their revision in memory only, for the lifetime of this object. Every write
 * first changes the list and then sets the revision to the one passed in, so the stored revision
 * always matches the last applied change.
 */
package com.lansalor.routines.data.schedules.local

import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.schedules.SchedulesLocalDataSource
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleId

class SchedulesLocalDataSourceImpl : SchedulesLocalDataSource {

    private var revision: Revision = Revision.NOT_INITIALIZED
    private val localSchedules = mutableListOf<Schedule>()

    override suspend fun getRevision() = revision

    /**
     * Returns the backing list itself, not a copy, so later writes show through to anyone holding
     * it.
     */
    override suspend fun getSchedules() = localSchedules

    override suspend fun updateSchedule(updatedSchedule: Schedule, updatedRevision: Revision) {
        // Works as an upsert by id. indexOfFirst gives -1 for an unknown id, so that schedule is
        // appended at the end. A known id is replaced in place and keeps its position.
        val indexToReplace = localSchedules.indexOfFirst { it.id == updatedSchedule.id }

        if (indexToReplace >= 0) {
            localSchedules[indexToReplace] = updatedSchedule
        } else {
            localSchedules.add(updatedSchedule)
        }

        revision = updatedRevision
    }

    override suspend fun deleteSchedule(scheduleId: ScheduleId, newRevision: Revision) {
        // Removes every entry with that id. A missing id leaves the list unchanged but still sets
        // the revision.
        localSchedules.removeAll { it.id == scheduleId }
        revision = newRevision
    }

    override suspend fun saveSchedules(schedules: List<Schedule>, updatedRevision: Revision) {
        localSchedules.replaceContent(schedules)
        revision = updatedRevision
    }
}
