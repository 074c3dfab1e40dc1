/*
 * Converts the remote light sensor settings DTO to and from a list of domain sensor settings. map
 * adds one setting per non-null field: the enabled flag, the threshold and the actions block.
 * mapInverse picks the first setting of each type and fills the DTO's fields by position, leaving
 * any field with no match null.
 */
package com.lansalor.routines.data.device.settings.remote.sensor.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.sensor.LightSensorSettingsDto
import com.lansalor.routines.data.device.settings.remote.sensor.SensorEventsNotificationsDto
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.common.IsSensorEnabledSetting
import com.lansalor.routines.domain.device.settings.sensors.light.LightNotificationsSetting
import com.lansalor.routines.domain.device.settings.sensors.light.LightThresholdSetting

class LightSensorSettingsMapper : BaseTwoWayMapper<LightSensorSettingsDto, List<SensorSetting<*>>> {
    override fun map(entity: LightSensorSettingsDto): List<SensorSetting<*>> {
        return buildList {
            // Each field is optional, so an all-null DTO maps to an empty list.
            entity.enabled?.let { enabled ->
                add(
                    IsSensorEnabledSetting(enabled)
                )
            }
            entity.threshold?.let { threshold ->
                add(
                    LightThresholdSetting(threshold)
                )
            }
            // A null actions.enabled becomes false, so a round trip turns it into an explicit
            // false; the bright and dark flags pass through unchanged.
            entity.actions?.let { actions ->
                add(
                    LightNotificationsSetting(
                        LightNotificationsSetting.NotificationsSettings(actions.enabled ?: false, actions.lightBright, actions.lightDark)
                    )
                )
            }
        }
    }

    override fun mapInverse(entity: List<SensorSetting<*>>): LightSensorSettingsDto {
        // Argument order follows the DTO constructor: enabled, threshold, actions. Inside
        // ActionsDto, the bright and dark flags come first, and the overall notifications flag
        // goes through SensorEventsNotificationsDto.createDefaultInstance.
        return LightSensorSettingsDto(
            entity.asSequence()
                .filterIsInstance<IsSensorEnabledSetting>()
                .firstOrNull()?.value,
            entity.asSequence()
                .filterIsInstance<LightThresholdSetting>()
                .firstOrNull()?.value,
            entity.asSequence()
                .filterIsInstance<LightNotificationsSetting>()
                .firstOrNull()?.value?.let { notificationsSettings ->
                    LightSensorSettingsDto.ActionsDto(
                        notificationsSettings.isBrightLightNotificationEnabled,
                        notificationsSettings.isDarkLightNotificationEnabled,
                        SensorEventsNotificationsDto.createDefaultInstance(notificationsSettings.isNotificationsEnabled)
                    )
                }
        )
    }
}
