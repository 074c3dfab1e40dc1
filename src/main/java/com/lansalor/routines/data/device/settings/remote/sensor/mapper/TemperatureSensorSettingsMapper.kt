/*
 * Converts a temperature sensor's remote settings DTO into a list of domain sensor settings and
 * back. map adds one setting for each non-null DTO field. mapInverse finds each setting by its
 * class and leaves the matching DTO field null when that setting is absent, so a round trip keeps
 * only the fields that were present.
 */
package com.lansalor.routines.data.device.settings.remote.sensor.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.sensor.SensorEventsNotificationsDto
import com.lansalor.routines.data.device.settings.remote.sensor.TemperatureSensorSettingsDto
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.common.IsSensorEnabledSetting
import com.lansalor.routines.domain.device.settings.sensors.temperature.HighTemperatureLimitSetting
import com.lansalor.routines.domain.device.settings.sensors.temperature.LowTemperatureLimitSetting
import com.lansalor.routines.domain.device.settings.sensors.temperature.TemperatureNotificationsSetting

internal class TemperatureSensorSettingsMapper :
    BaseTwoWayMapper<TemperatureSensorSettingsDto, List<SensorSetting<*>>> {
    /**
     * The output order is enabled, high limit, low limit, notifications. Null DTO fields are
     * skipped rather than given defaults, so an all-null DTO yields an empty list.
     */
    override fun map(entity: TemperatureSensorSettingsDto): List<SensorSetting<*>> {
        return buildList {
            entity.enabled?.let { isEnabled ->
                add(IsSensorEnabledSetting(isEnabled))
            }
            // Both limits pass through toInt() before wrapping, while mapInverse writes the
            // setting values back without any reverse conversion.
            entity.high?.let { highTemperatureLimit ->
                add(HighTemperatureLimitSetting(highTemperatureLimit.toInt()))
            }
            entity.low?.let { lowTemperatureLimit ->
                add(LowTemperatureLimitSetting(lowTemperatureLimit.toInt()))
            }
            // A null enabled flag inside actions becomes false, so a notifications setting is
            // produced whenever actions exists.
            entity.actions?.let { actions ->
                TemperatureNotificationsSetting(
                    TemperatureNotificationsSetting.NotificationsSettings(
                        actions.enabled ?: false,
                        actions.temperatureLow,
                        actions.temperatureHigh
                    )
                )
                    .also(::add)
            }
        }
    }

    /**
     * Only the first setting of each type counts and later duplicates are ignored; each lookup
     * walks the list lazily and stops at its first match.
     */
    override fun mapInverse(entity: List<SensorSetting<*>>): TemperatureSensorSettingsDto {
        val isEnabledSetting = entity.asSequence()
            .filterIsInstance<IsSensorEnabledSetting>()
            .firstOrNull()
        val isEnabled = isEnabledSetting?.value
        val highTemperatureLimitSetting = entity.asSequence()
            .filterIsInstance<HighTemperatureLimitSetting>()
            .firstOrNull()
        val highTemperatureLimit = highTemperatureLimitSetting?.value
        val lowTemperatureLimitSetting = entity.asSequence()
            .filterIsInstance<LowTemperatureLimitSetting>()
            .firstOrNull()
        val lowTemperatureLimit = lowTemperatureLimitSetting?.value
        val temperatureNotificationsSetting = entity.asSequence()
            .filterIsInstance<TemperatureNotificationsSetting>()
            .firstOrNull()
        val temperatureNotificationsSettingValue = temperatureNotificationsSetting?.value
        // The two per-limit flags go into ActionsDto positionally, high before low, while map
        // reads them low before high. The overall flag becomes a default
        // SensorEventsNotificationsDto, and actions stays null without a notifications setting.
        val actions = temperatureNotificationsSettingValue?.let { settings ->
            TemperatureSensorSettingsDto.ActionsDto(
                settings.isHighTemperatureNotificationEnabled,
                settings.isLowTemperatureNotificationEnabled,
                SensorEventsNotificationsDto.createDefaultInstance(settings.isNotificationsEnabled)
            )
        }
        return TemperatureSensorSettingsDto(
            enabled = isEnabled,
            high = highTemperatureLimit,
            low = lowTemperatureLimit,
            actions = actions
        )
    }
}
