/*
 * Adapts ScheduleService calls to the SchedulesRemoteDataSource contract, turning transport DTOs
 * into domain schedules and modes through the injected mappers. A read returns the server revision
 * paired with the mapped schedule list. Each write sends the caller's revision and returns a
 * SchedulesAndModesResponse. That response is converted into both lists, each paired with its own
 * revision.
 */
package com.lansalor.routines.data.schedules.remote

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.modes.remote.ModeMapper
import com.lansalor.routines.data.modes.remote.ModeTypeMapper
import com.lansalor.routines.data.schedules.SchedulesRemoteDataSource
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleId

class SchedulesRemoteDataSourceImpl(
    private val service: ScheduleService,
    private val scheduleMapper: ScheduleMapper,
    private val modeTypeMapper: ModeTypeMapper,
    private val modeMapper: ModeMapper
) : SchedulesRemoteDataSource {

    /**
     * Properties are keyed by schedule id, so the key and its DTO are handed to scheduleMapper.map
     * together.
     */
    override suspend fun getSchedules() =
        service.getSchedule().let { schedulesResponse ->
            schedulesResponse.revision to schedulesResponse.properties.map { (id, scheduleDto) ->
                scheduleMapper.map(id, scheduleDto)
            }
        }

    /**
     * Mode types are joined with joinToString's default ", " separator, so two types become "a,
     * b". An empty list is sent as null instead.
     */
    override suspend fun updateSchedule(schedule: Schedule, modeTypes: List<ModeType>, revision: Revision) =
        service.updateSchedule(
            scheduleMapper.mapInverse(schedule),
            schedule.id.value,
            modeTypes.takeIf(List<*>::isNotEmpty)?.joinToString { mode -> modeTypeMapper.mapInverse(mode) },
            revision
        )
            .toModesAndRules()

    /**
     * Uses the same mode-type encoding as updateSchedule, but the argument order follows
     * addSchedule's own parameter order.
     */
    override suspend fun addSchedule(schedule: Schedule, modeTypes: List<ModeType>, revision: Revision) =
        service.addSchedule(
            modeTypes.takeIf(List<*>::isNotEmpty)?.joinToString { mode -> modeTypeMapper.mapInverse(mode) },
            revision,
            scheduleMapper.mapInverse(schedule)
        )
            .toModesAndRules()

    /**
     * Only the raw id value and the revision are sent.
     */
    override suspend fun deleteSchedule(scheduleId: ScheduleId, revision: Revision) =
        service.deleteSchedule(scheduleId.value, revision)
            .toModesAndRules()

    /**
     * Schedule keys are passed straight through as ids. Mode keys are first turned into a ModeType
     * by modeTypeMapper.map, and modeMapper then builds the mode from it.
     */
    private fun SchedulesAndModesResponse.toModesAndRules() =
        SchedulesRemoteDataSource.SchedulesAndModes(
            schedules = schedules.revision to schedules.properties.entries.map { schedule ->
                scheduleMapper.map(schedule.key, schedule.value)
            },
            modes = modes.revision to modes.properties.entries.map { modeDto ->
                modeMapper.map(modeTypeMapper.map(modeDto.key), modeDto.value)
            }
        )

}
