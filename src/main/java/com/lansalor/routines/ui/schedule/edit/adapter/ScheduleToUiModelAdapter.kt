/*
 * Turns a Schedule into a ScheduleUiModel of ready-to-show strings for the schedule edit screen.
 * convert fills each field from one helper: the name falls back to a resource when empty, the
 * weekly type text joins a formatted time with a day summary, and each action is converted and the
 * results flattened into one list. The modes summary does not read the Schedule at all; it comes
 * only from the constructor's scheduleModeTypes and availableModes.
 */
package com.lansalor.routines.ui.schedule.edit.adapter

import android.content.Context

import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.routines.ui.common.action.AutomationsActionToUiModelAdapter
import com.lansalor.routines.ui.utils.minutesOfDayToFormattedText

class ScheduleToUiModelAdapter(
    private val context: Context,
    private val scheduleModeTypes: List<ModeType>,
    private val availableModes: List<Mode>,
    private val automationsActionToUiModelAdapter: AutomationsActionToUiModelAdapter
) : Adapter<Schedule, ScheduleUiModel> {

    /**
     * Day counts used to tell a full week, a weekend or a five-day working week apart in
     * getFormattedWeeklyText.
     */
    companion object {
        private const val WEEKDAYS = 5
        private const val DAYS_IN_A_WEEKEND = 2
        private const val DAYS_IN_A_WEEK = 7
    }

    /**
     * The action adapter returns a list per action, so flatten merges them into one list in the
     * schedule's action order.
     */
    override fun convert(input: Schedule): ScheduleUiModel {
        return ScheduleUiModel(
            scheduleDisplayName = getScheduleDisplayName(input),
            modesDisplayName = getModesDisplayName(),
            modesDescription = context.getString(R.string.abcc90c99c64af75bfde1ffa9160c6dde),
            scheduleTypeDisplayName = getTypeOfSchedule(input.type),
            actions = input.actions.map { automationsActionToUiModelAdapter.convert(it) }.flatten()
        )
    }

    private fun getScheduleDisplayName(schedule: Schedule): String {
        // ifEmpty only replaces an empty name; a name of spaces is shown as it is.
        return schedule.name.ifEmpty { context.getString(R.string.cwc_name) }
    }

    /**
     * Compares only list sizes first, so when both lists are empty the first branch wins over
     * label_none; otherwise it lists, in availableModes order, the names of modes whose type is
     * selected, joined with ", ".
     */
    private fun getModesDisplayName(): String {
        return when {
            scheduleModeTypes.size == availableModes.size ->
                context.getString(R.string.ae4aff780812281baf688ceee77d3e4ca)
            scheduleModeTypes.isEmpty() ->
                context.getString(R.string.label_none)
            else ->
                availableModes.filter { scheduleModeTypes.contains(it.modeType) }.joinToString { it.name }
        }
    }

    /**
     * The when has no else branch, so it compiles only while these three cases cover every
     * ScheduleType; a new subtype must be handled here.
     */
    private fun getTypeOfSchedule(scheduleType: ScheduleType): String =
        when (scheduleType) {
            is ScheduleType.Weekly -> getFormattedWeeklyText(scheduleType)
            is ScheduleType.Sunrise -> context.getString(R.string.a4c88924788f419b562d50acfddc3a781)
            is ScheduleType.Sunset -> context.getString(R.string.ad0e1dc9d061e72d496bd3757671edeea)
        }

    /**
     * Result is the time text, then ", ", then a day summary, e.g. all seven days give time + ", "
     * + the full-week string, and {Monday, Wednesday} gives time + ", Monday, Wednesday".
     */
    private fun getFormattedWeeklyText(weeklySchedule: ScheduleType.Weekly): String {
        val timeText = minutesOfDayToFormattedText(weeklySchedule.timeOfTheDay)
        val daysText = StringBuilder().append(", ")
            .apply {
                // Branches are tried in order: full week, exactly Saturday and Sunday, five days
                // without either weekend day, any other non-empty set, and "-" when no day is set.
                val text = when {
                    weeklySchedule.days.size == DAYS_IN_A_WEEK -> {
                        context.getString(R.string.a3192d6a8e47fe7a4bafa5a8d1b3ba2a5)
                    }
                    weeklySchedule.days.size == DAYS_IN_A_WEEKEND && weeklySchedule.days.contains(ScheduleType.Weekly.DayOfWeek.Saturday) && weeklySchedule.days.contains(ScheduleType.Weekly.DayOfWeek.Sunday) -> {
                        context.getString(R.string.weekend)
                    }
                    weeklySchedule.days.size == WEEKDAYS && !weeklySchedule.days.contains(ScheduleType.Weekly.DayOfWeek.Saturday) && !weeklySchedule.days.contains(ScheduleType.Weekly.DayOfWeek.Sunday) ->
                        //Five days, none of them on the weekend
                        context.getString(R.string.ae69f4a6803e678c628bb99fbf479c0d8)
                    weeklySchedule.days.isNotEmpty() -> {
                        // Uses the enum constant names as they are, in the collection's order,
                        // joined with ", ".
                        weeklySchedule.days.joinToString { it.name }
                    }
                    else -> {
                        "-"
                    }
                }

                append(text)
            }.toString()
        return timeText + daysText
    }
}
