/*
 * Converts between ScheduleDto and the domain Schedule in both directions and hands actions to the
 * injected actions mapper. The schedule id is not part of the DTO, so map takes it as a separate
 * argument, such as a response map key. On read, type strings and day codes are matched
 * case-insensitively. On write, lowercase type names and capitalised two-letter day codes are set.
 */
package com.lansalor.routines.data.schedules.remote

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.remote.action.ActionsDto
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.routines.domain.schedules.ScheduleType.Weekly.DayOfWeek

class ScheduleMapper(private val actionsMapper: BaseTwoWayMapper<ActionsDto, List<Action>>) {

    fun map(scheduleId: String, entity: ScheduleDto) = Schedule(
        id = ScheduleId(scheduleId),
        isEnabled = entity.isEnabled,
        name = entity.name,
        type = mapScheduleType(entity),
        actions = actionsMapper.map(entity.actions)
    )

    fun mapInverse(entity: Schedule): ScheduleDto {
        val scheduleDto = ScheduleDto(
            isEnabled = entity.isEnabled,
            name = entity.name,
            actions = actionsMapper.mapInverse(entity.actions)
        )

        // The DTO was built with the default empty type. This call mutates it to set the type and,
        // for weekly schedules, the days and time.
        mapScheduleTypeInverse(entity.type, scheduleDto)

        return scheduleDto
    }

    private fun mapScheduleType(remote: ScheduleDto) =
        when (remote.type.lowercase()) {
            "sunset" -> ScheduleType.Sunset
            "sunrise" -> ScheduleType.Sunrise
            "weekly" -> ScheduleType.Weekly(
                days = remote.days?.map { mapDayOfWeek(it) } ?: emptyList(),
                timeOfTheDay = remote.timeOfDay ?: 1
            )
            else -> throw IllegalStateException("Unexpected schedule type ${remote.type}")
        }

    private fun mapDayOfWeek(dayKey: String) =
        when (dayKey.lowercase()) {
            "mo" -> DayOfWeek.Monday
            "tu" -> DayOfWeek.Tuesday
            "we" -> DayOfWeek.Wednesday
            "th" -> DayOfWeek.Thursday
            "fr" -> DayOfWeek.Friday
            "sa" -> DayOfWeek.Saturday
            "su" -> DayOfWeek.Sunday
            else -> throw IllegalStateException("Unexpected day $dayKey")
        }

    private fun mapScheduleTypeInverse(type: ScheduleType, remoteSchedule: ScheduleDto) {
        // A type that matches none of these branches leaves the DTO's type as the empty string,
        // with days and timeOfDay still null.
        when {
            type == ScheduleType.Sunrise -> {
                remoteSchedule.type = "sunrise"
            }
            type == ScheduleType.Sunset -> {
                remoteSchedule.type = "sunset"
            }
            type is ScheduleType.Weekly -> {
                remoteSchedule.type = "weekly"
                remoteSchedule.days = type.days.map { mapDayOfWeekInverse(it) }
                remoteSchedule.timeOfDay = type.timeOfTheDay
            }
        }
    }

    private fun mapDayOfWeekInverse(day: DayOfWeek) =
        when (day) {
            DayOfWeek.Monday -> "Mo"
            DayOfWeek.Tuesday -> "Tu"
            DayOfWeek.Wednesday -> "We"
            DayOfWeek.Thursday -> "Th"
            DayOfWeek.Friday -> "Fr"
            DayOfWeek.Saturday -> "Sa"
            DayOfWeek.Sunday -> "Su"
        }
}
