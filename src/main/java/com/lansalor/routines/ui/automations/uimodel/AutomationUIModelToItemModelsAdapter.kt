/*
 * Turns an AutomationsUIModel into the flat list of AutomationItem rows shown on the automations
 * screen. The convert method walks the three groups in a fixed order: schedules, then geofences,
 * then general automations. It puts a group title before each group that has entries, followed by
 * one ContentItemModel per entry. Each row's warning flag comes from the model's exception-device
 * ids, and its in-progress flag from the id strings given at construction. Its description comes
 * from the enabled state and, for schedules and geofences, the trigger type.
 */
package com.lansalor.routines.ui.automations.uimodel

import android.content.Context
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.routines.domain.automations.Automation
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.routines.ui.automations.AutomationClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Keeps the context for string lookups, a click listener handed unchanged to every row, and the
 * raw id strings of automations whose rows are marked as in progress.
 */
class AutomationUIModelToItemModelsAdapter(
    private val context: Context,
    private val itemClickListener: AutomationClickListener?,
    private val idsInProgress: List<String>
) : Adapter<AutomationsUIModel, List<AutomationItem>> {

    /**
     * Empty input gives an empty list, because titles are added only for non-empty groups and the
     * converters map empty lists to nothing. For example, one schedule and two general automations
     * give five items: a title, the schedule row, a title, then the two general rows.
     */
    override fun convert(input: AutomationsUIModel): List<AutomationItem> {
        return buildList {
            if (input.scheduleAutomationsList.isNotEmpty()) {
                add(AutomationItem.GroupTitle(context.resources.getString(R.string.accdb7bf9d93e5652b57cabcc8c41e061)))
            }

            addAll(
                convertSchedules(
                    input.scheduleAutomationsList,
                    input.editSchedulesAvailable,
                    input.automationIdsWithExceptionDevices
                )
            )

            if (input.geofenceAutomationsList.isNotEmpty()) {
                add(AutomationItem.GroupTitle(context.resources.getString(R.string.a62a00c6fb81d945e8f751e5460df60bb)))
            }

            addAll(
                convertGeofences(
                    input.geofenceAutomationsList,
                    input.editGeofencesAvailable,
                    input.automationIdsWithExceptionDevices
                )
            )

            if (input.generalAutomationsList.isNotEmpty()) {
                add(AutomationItem.GroupTitle(context.resources.getString(R.string.a450857e6718791f5fd3451da3d47b0bd)))
            }

            addAll(
                convertGeneralAutomations(
                    input.generalAutomationsList,
                    input.automationIdsWithExceptionDevices
                )
            )
        }
    }

    private fun convertSchedules(
        schedules: List<Schedule>,
        editSchedulesAvailable: Boolean,
        automationIdsWithExceptionDevices: List<AutomationItemId>
    ): List<AutomationItem.ContentItemModel> {
        // Every schedule row shares the same edit flag and click listener. The warning is looked
        // up by wrapping the id as a ScheduleItemId, while the in-progress check compares only the
        // bare id value, so it does not tell schedules apart from other kinds with the same value.
        return schedules.map {
            val enabled = it.isEnabled
            AutomationItem.ContentItemModel(
                automationId = AutomationItemId.ScheduleItemId(it.id),
                title = it.name,
                description = getScheduleDescription(it.type, enabled),
                iconId = com.lansalor.routines.R.drawable.automations_schedule_icon,
                isEnabled = enabled,
                isEditAvailable = editSchedulesAvailable,
                hasWarning = automationIdsWithExceptionDevices.contains(AutomationItemId.ScheduleItemId(it.id)),
                inProgress = idsInProgress.contains(it.id.value),
                clickListener = itemClickListener
            )
        }
    }

    /**
     * A disabled schedule always reads as the disabled status label whatever its type; an enabled
     * one gets the weekly time-and-days text or a fixed sunrise or sunset string.
     */
    private fun getScheduleDescription(
        type: ScheduleType,
        enabled: Boolean
    ): String {
        return enabled.takeIf { it }?.let {
            when (type) {
                is ScheduleType.Weekly -> getFormattedWeeklyText(type)
                is ScheduleType.Sunrise -> context.getString(R.string.a4c88924788f419b562d50acfddc3a781)
                is ScheduleType.Sunset -> context.getString(R.string.ad0e1dc9d061e72d496bd3757671edeea)
            }
        } ?: context.resources.getString(R.string.status_label_disabled)
    }

    private fun getFormattedWeeklyText(weeklySchedule: ScheduleType.Weekly): String {
        // timeOfTheDay is treated as minutes after midnight and turned into epoch milliseconds;
        // formatting in UTC keeps the device time zone from shifting it. For example, 450 gives
        // 27,000,000 ms, shown as 07:30 with the morning marker.
        val date = Date(weeklySchedule.timeOfTheDay.toLong() * 60 * 1_000)
        // hh gives a 12-hour clock and aa the day-period marker; the fixed UK locale keeps the
        // day-period symbols from following the device language.
        val sdf = SimpleDateFormat("hh:mm aa", Locale.UK).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val localTime = sdf.format(date)

        // Checks run in order. Exactly 7 days gives one fixed string, and exactly Saturday plus
        // Sunday gives the weekend string. Five days without Saturday or Sunday gives another
        // fixed string. Any other non-empty set lists the enum names joined by a comma and space,
        // so a lone Saturday gives Saturday, and no days gives a dash.
        val formattedDays = when {
            weeklySchedule.days.size == 7 -> context.getString(R.string.a3192d6a8e47fe7a4bafa5a8d1b3ba2a5)
            weeklySchedule.days.size == 2
                    && weeklySchedule.days.contains(ScheduleType.Weekly.DayOfWeek.Saturday)
                    && weeklySchedule.days.contains(ScheduleType.Weekly.DayOfWeek.Sunday) -> context.getString(R.string.weekend)
            weeklySchedule.days.size == 5
                    && !weeklySchedule.days.contains(ScheduleType.Weekly.DayOfWeek.Saturday)
                    && !weeklySchedule.days.contains(ScheduleType.Weekly.DayOfWeek.Sunday) -> context.getString(R.string.ae69f4a6803e678c628bb99fbf479c0d8)
            weeklySchedule.days.isNotEmpty() -> weeklySchedule.days.joinToString { it.name }
            else -> "-"
        }
        return "$localTime, $formattedDays"
    }

    private fun convertGeofences(
        geofences: List<Geofence>,
        editGeofencesAvailable: Boolean,
        automationIdsWithExceptionDevices: List<AutomationItemId>
    ): List<AutomationItem.ContentItemModel> {
        // Geofence rows follow the schedule pattern but use the geofencing id wrapper, the
        // location icon and the geofence edit flag.
        return geofences.map { geofence ->
            val enabled = geofence.isEnabled
            // Arrive and AnyoneArrives share one description, and Leave and EveryoneLeaves share
            // another; when the geofence is disabled the type is ignored and the disabled label is
            // used.
            val description = enabled.takeIf { it }?.let {
                when (geofence.type) {
                    is GeofenceEventType.Arrive, GeofenceEventType.AnyoneArrives -> context.resources.getString(R.string.a95c5772a45165558d7253dd770b6258f)
                    is GeofenceEventType.Leave, GeofenceEventType.EveryoneLeaves -> context.resources.getString(R.string.a7dedc564a2e905ca8d63dba818254c51)
                }
            } ?: context.resources.getString(R.string.status_label_disabled)

            AutomationItem.ContentItemModel(
                automationId = AutomationItemId.GeofencingItemId(geofence.id),
                title = geofence.name,
                description = description,
                iconId = com.lansalor.routines.R.drawable.automations_location_icon,
                isEnabled = enabled,
                isEditAvailable = editGeofencesAvailable,
                hasWarning = automationIdsWithExceptionDevices.contains(AutomationItemId.GeofencingItemId(geofence.id)),
                inProgress = idsInProgress.contains(geofence.id.value),
                clickListener = itemClickListener
            )
        }
    }

    private fun convertGeneralAutomations(
        automations: List<Automation>,
        automationIdsWithExceptionDevices: List<AutomationItemId>
    ): List<AutomationItem.ContentItemModel> {
        // General automations have no type text: enabled rows get an empty description and
        // disabled ones the disabled label. Editing is never offered, whatever the model's edit
        // flags say.
        return automations.map {
            val show = it.isEnabled
            AutomationItem.ContentItemModel(
                automationId = AutomationItemId.GeneralAutomationItemId(it.id),
                title = it.name,
                description = (show.takeIf { enabled -> enabled }?.let { "" } ?: context.resources.getString(R.string.status_label_disabled)),
                iconId = com.lansalor.routines.R.drawable.automations_general_icon,
                isEnabled = show,
                isEditAvailable = false,
                hasWarning = automationIdsWithExceptionDevices.contains(AutomationItemId.GeneralAutomationItemId(it.id)),
                inProgress = idsInProgress.contains(it.id.value),
                clickListener = itemClickListener
            )
        }
    }
}
