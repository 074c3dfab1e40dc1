/*
 * Implements SchedulesRepository in memory on a mutable list that is seeded with one schedule at
 * construction. Lookups, updates and deletes find a schedule by id and throw RepositoryException
 * when it is absent. refresh does nothing.
 */
package com.lansalor.routines.data.schedules

import com.lansalor.base.error.RepositoryException
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.routines.domain.schedules.SchedulesRepository

import java.util.UUID

import kotlinx.coroutines.runBlocking

internal class StubSchedulesRepositoryImpl : SchedulesRepository {

    /**
     * Kept in insertion order; every id lookup scans this list.
     */
    private val schedules = mutableListOf<Schedule>()

    init {
        // init cannot suspend, so runBlocking runs the suspending createSchedule to seed one
        // enabled sunset schedule with no actions.
        runBlocking {
            createSchedule(
                true,
                listOf(ModeType.ArmHome, ModeType.ArmAway),
                "Test Schedule",
                ScheduleType.Sunset,
                emptyList(),
            )
        }
    }

    override suspend fun getSchedules(): List<Schedule> {
        return schedules
    }

    override suspend fun getSchedule(scheduleId: ScheduleId): Schedule = schedules[findIndexOfSchedule(scheduleId)]

    override suspend fun refresh() = Unit

    override suspend fun createSchedule(
        isEnabled: Boolean,
        modeTypes: List<ModeType>,
        name: String,
        type: ScheduleType,
        actions: List<Action>,
    ) {
        // A random UUID after the fixed prefix gives each call a distinct id, even for duplicate
        // names.
        val s = ScheduleId("Schedule#${UUID.randomUUID()}")
        val schedule = Schedule(s, isEnabled, name, type, actions)
        schedules.add(schedule)
    }

    override suspend fun updateSchedule(schedule: Schedule, modeTypes: List<ModeType>) {
        // Replaces the entry in place, so its position in the list is kept.
        schedules[findIndexOfSchedule(schedule.id)] = schedule
    }

    override suspend fun deleteSchedule(scheduleId: ScheduleId) {
        // An unknown id throws before anything is removed. removeAt shifts later entries down by
        // one.
        schedules.removeAt(findIndexOfSchedule(scheduleId))
    }

    private fun findIndexOfSchedule(scheduleId: ScheduleId): Int {
        // indexOfFirst returns -1 when nothing matches, so the check below turns that into an
        // exception rather than a bad index.
        val index = schedules.indexOfFirst { it.id == scheduleId }
        if (index < 0) {
            throw RepositoryException("No schedule with id = $scheduleId found!")
        }
        return index
    }
}
