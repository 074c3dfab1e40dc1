/*
 * Builds the ordered list of items for a mode-settings screen from a ModeSettingsDomainContainer.
 * The list holds a title and a mode description, then one rule item per rule whose device
 * resolves, an optional add-rule button and an optional emergency note. After that come a second
 * title and description, followed by the schedule items and then the geofence items. The two
 * provider lambdas are called during conversion to look up device data and per-rule emergency
 * availability, and all text comes from the injected Context. Schedule and geofence items are
 * built the same way: a status text based on enablement and mode membership, and a checked flag
 * tied to the mode whose type matches.
 */
package com.lansalor.routines.ui.modes.settings.adapter

import android.content.Context
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.Trigger
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.routines.domain.schedules.ScheduleType.Weekly.DayOfWeek
import com.lansalor.routines.ui.modes.settings.adapter.model.ModeSettingsItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The constructor's modeType only selects the argument for the second description, while every
 * other step uses input.modeType, so the two values can differ.
 */
class ModeSettingsDomainToPresentationItemAdapter(
    private val context: Context,
    private val modeType: ModeType,
    private val deviceProvider: (DeviceId) -> ArloDevice?,
    private val emergencyAvailabilityProvider: (RuleId) -> Boolean,
) : Adapter<ModeSettingsDomainContainer, List<ModeSettingsItem>> {
    /**
     * The order of the appends sets the display order, and the list is built fresh on each call,
     * so nothing carries over between conversions.
     */
    override fun convert(input: ModeSettingsDomainContainer): List<ModeSettingsItem> {
        val presentationItems = mutableListOf<ModeSettingsItem>()

        presentationItems.add(
            ModeSettingsItem.Title(
                context.getString(R.string.a66fd67a4c8afdd7df30ccbd7ecbfa359)
            )
        )

        presentationItems.add(createDescriptionItem(input))


        // A rule whose device the provider cannot resolve is left out entirely. When no trigger is
        // enabled, the description falls back to an empty string.
        presentationItems += input.rules.mapNotNull { rule ->
            val device = deviceProvider(rule.deviceId) ?: return@mapNotNull null

            ModeSettingsItem.RuleItem(
                icon = device.deviceIcon,
                title = device.name,
                description = convertTriggers(rule.triggers) ?: "",
                hasPanic = emergencyAvailabilityProvider(rule.id),
                domainMetadata = ModeSettingsItem.RuleItem.DomainMetadata(rule)
            )
        }

        if (input.isRuleCreationAvailable) {
            presentationItems.add(
                ModeSettingsItem.Button(
                    text = context.getString(R.string.a549bdd8b1bcf9b59aaec472a71a43243),
                    type = ModeSettingsItem.ButtonType.ADD_RULE,
                    isEnabled = true
                )
            )
        }

        if (input.isEmergencyAvailable) {
            presentationItems.add(
                ModeSettingsItem.EmergencyDescription,
            )
        }

        presentationItems.add(
            ModeSettingsItem.Title(
                context.getString(R.string.ad4b0632ee0918356dafb3d1e40e11843)
            )
        )

        // The outer resource takes one format argument, which is itself a string resource chosen
        // by the constructor's modeType.
        presentationItems.add(
            ModeSettingsItem.Description(
                context.getString(
                    R.string.aa91cf3dde2221d67695cd65930eeab84,
                    context.getString(
                        when (modeType) {
                            ModeType.Standby -> R.string.notifyStandbyRich
                            ModeType.ArmHome -> R.string.a17a9d58769cbfea5df046925ab795cfb
                            ModeType.ArmAway -> R.string.a335e6a0a90656bf2d23de7aef9b7d485
                        }
                    ),
                )
            )
        )

        presentationItems += input.schedules.map { schedule ->
            createScheduleItem(
                schedule = schedule,
                modes = input.modes,
                modeType = input.modeType
            )
        }
        presentationItems += input.geofences.map { geofence ->
            createGeofenceItem(
                geofence = geofence,
                modes = input.modes,
                modeType = input.modeType
            )
        }

        return presentationItems
    }

    private fun createScheduleItem(
        schedule: Schedule,
        modes: List<Mode>,
        modeType: ModeType
    ): ModeSettingsItem {
        // The timing text appears only when the schedule is enabled and its id belongs to any mode
        // in the list, not necessarily the current one. Otherwise the item shows the disabled
        // label.
        val status =
            if (schedule.isEnabled && modes.any { it.schedules.contains(schedule.id) }) {
                when (val type = schedule.type) {
                    is ScheduleType.Weekly -> getFormattedWeeklyText(type)
                    is ScheduleType.Sunrise -> context.getString(R.string.a4c88924788f419b562d50acfddc3a781)
                    is ScheduleType.Sunset -> context.getString(R.string.ad0e1dc9d061e72d496bd3757671edeea)
                }
            } else context.getString(R.string.status_label_disabled)

        // Only the first mode with the matching type is checked. If there is no such mode, or its
        // schedules are null, the result is false.
        val activated =
            modes.firstOrNull { it.modeType == modeType }?.schedules?.contains(schedule.id) == true

        return ModeSettingsItem.AutomationItem(
            title = schedule.name,
            description = status,
            checked = activated,
            type = ModeSettingsItem.AutomationItem.Type.SCHEDULE,
            domainMetadata = ModeSettingsItem.AutomationItem.DomainMetadata.Schedule(
                schedule,
                modeType
            )
        )
    }

    private fun createGeofenceItem(
        geofence: Geofence,
        modes: List<Mode>,
        modeType: ModeType
    ): ModeSettingsItem {
        // Arrive and Leave are matched by type with is, while AnyoneArrives and EveryoneLeaves are
        // matched by equality. Each pair maps to one shared text.
        val status =
            if (geofence.isEnabled && modes.any { it.geofences.contains(geofence.id) }) {
                when (geofence.type) {
                    is GeofenceEventType.Arrive, GeofenceEventType.AnyoneArrives -> context.resources.getString(
                        R.string.a95c5772a45165558d7253dd770b6258f
                    )
                    is GeofenceEventType.Leave, GeofenceEventType.EveryoneLeaves -> context.resources.getString(
                        R.string.a7dedc564a2e905ca8d63dba818254c51
                    )
                }
            } else context.getString(R.string.status_label_disabled)

        // Like schedules, this checks only the first mode of the given type and yields false when
        // none exists.
        val isGeofenceActivated =
            modes.firstOrNull { it.modeType == modeType }?.geofences
                ?.contains(geofence.id) == true

        return ModeSettingsItem.AutomationItem(
            title = geofence.name,
            description = status,
            checked = isGeofenceActivated,
            type = ModeSettingsItem.AutomationItem.Type.GEOFENCE,
            domainMetadata = ModeSettingsItem.AutomationItem.DomainMetadata.Geofence(
                geofence,
                modeType
            )
        )
    }

    private fun getFormattedWeeklyText(type: ScheduleType.Weekly): String {
        // timeOfTheDay is treated as minutes after midnight. For example, 450 becomes 27,000,000
        // ms from the epoch, which the 12-hour pattern formats in UTC as 07:30 with a UK-locale
        // AM/PM marker. UTC stops the device time zone from shifting the result.
        val date = Date(type.timeOfTheDay * 60 * 1000L)
        val format = SimpleDateFormat("hh:mm aa", Locale.UK).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val time = format.format(date)
        // The branches are tried in order: all seven days, exactly Saturday and Sunday, five days
        // with no weekend day, then enum names joined by ", " (for example "Monday, Wednesday"),
        // and "-" when no days are set.
        val days = when {
            type.days.size == 7 -> context.getString(R.string.a3192d6a8e47fe7a4bafa5a8d1b3ba2a5)
            type.days.size == 2 && type.days.contains(DayOfWeek.Saturday) && type.days.contains(
                DayOfWeek.Sunday
            ) -> context.getString(R.string.weekend)
            type.days.size == 5 && !type.days.contains(DayOfWeek.Saturday) && !type.days.contains(
                DayOfWeek.Sunday
            ) -> context.getString(R.string.ae69f4a6803e678c628bb99fbf479c0d8)
            type.days.isNotEmpty() -> type.days.joinToString(
                transform = Enum<DayOfWeek>::name
            )
            else -> "-"
        }

        return "$time, $days"
    }

    /**
     * Only triggers whose settings are enabled are counted, and none yields null. One trigger, or
     * three or more, use the plural resource with the first trigger's name and the count. Exactly
     * two are listed by name, as in "A, B".
     */
    private fun convertTriggers(triggers: List<Trigger>): String? =
        triggers
            .filter { it.triggerSettings.isEnabled }
            .let { list ->
                when (list.size) {
                    0 -> null
                    1 -> context.resources
                        .getQuantityString(
                            R.plurals.rule_triggers,
                            list.size,
                            list.first().triggerType.name,
                            list.size
                        )
                    2 -> list.joinToString { it.triggerType.name }
                    else -> list.let {

                        context.resources
                            .getQuantityString(
                                R.plurals.rule_triggers,
                                it.size,
                                it.first().triggerType.name,
                                it.size
                            )
                    }
                }
            }

    /**
     * The text is chosen from the container's modeType, not the constructor's.
     */
    private fun createDescriptionItem(input: ModeSettingsDomainContainer) = ModeSettingsItem.Description(
        context.getString(
            when (input.modeType) {
                ModeType.ArmAway -> R.string.a392a83e642e6745a1098b82c81fc8379
                ModeType.ArmHome -> R.string.a56244e9d148af2dcc1259fc2a6f2d39b
                ModeType.Standby -> R.string.a29929425cbb49fb2836d7559ddfc296a
            }
        )
    )
}
