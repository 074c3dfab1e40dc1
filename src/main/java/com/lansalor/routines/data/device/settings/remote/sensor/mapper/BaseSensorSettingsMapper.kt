/*
 * Converts a sensor settings DTO carrying only an enabled flag to and from a list of domain sensor
 * settings.
 */
package com.lansalor.routines.data.device.settings.remote.sensor.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.sensor.BaseSensorSettingsDto
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.common.IsSensorEnabledSetting

class BaseSensorSettingsMapper : BaseTwoWayMapper<BaseSensorSettingsDto, List<SensorSetting<*>>> {
    override fun map(entity: BaseSensorSettingsDto): List<SensorSetting<*>> {
        return buildList {
            // A null flag produces an empty list.
            entity.enabled?.let { enabled ->
                add(
                    IsSensorEnabledSetting(enabled)
                )
            }
        }
    }

    override fun mapInverse(entity: List<SensorSetting<*>>): BaseSensorSettingsDto {
        // Only the first IsSensorEnabledSetting counts; other types and later duplicates are
        // dropped, and none gives a null flag.
        return BaseSensorSettingsDto(
            entity.asSequence()
                .filterIsInstance<IsSensorEnabledSetting>()
                .firstOrNull()?.value
        )
    }
}
