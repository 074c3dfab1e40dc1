/*
 * Converts between a motion-sensor DTO and a list of typed sensor settings in both directions. map
 * adds one setting per non-null DTO field, so absent fields produce no entry. mapInverse takes the
 * first setting of each type from the list and leaves a field null when no such setting is
 * present.
 */
package com.lansalor.routines.data.device.settings.remote.sensor.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.sensor.MotionSensorSettingsDto
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.common.IsSensorEnabledSetting
import com.lansalor.routines.domain.device.settings.sensors.common.SensorSensitivitySetting
import com.lansalor.routines.domain.device.settings.sensors.motion.EnabledActivityZonesSetting
import com.lansalor.routines.domain.device.settings.sensors.motion.PetSenseEnabledSetting

class MotionSensorSettingsMapper :
    BaseTwoWayMapper<MotionSensorSettingsDto, List<SensorSetting<*>>> {

    override fun map(entity: MotionSensorSettingsDto): List<SensorSetting<*>> = buildList {

        entity.enabled?.also { add(IsSensorEnabledSetting(it)) }
        entity.sensitivity?.also { add(SensorSensitivitySetting(it)) }
        entity.petSense?.also { add(PetSenseEnabledSetting(it)) }
        entity.zones?.also { zones ->
            val enabledZones = zones.map { EnabledActivityZonesSetting.ActivityZoneId(it) }
            add(EnabledActivityZonesSetting(enabledZones))
        }
    }

    /**
     * Later duplicates of a setting type are ignored, and an empty list gives a DTO with every
     * field null.
     */
    override fun mapInverse(entity: List<SensorSetting<*>>) = MotionSensorSettingsDto(
        enabled = entity.filterIsInstance<IsSensorEnabledSetting>().firstOrNull()?.value,
        sensitivity = entity.filterIsInstance<SensorSensitivitySetting>().firstOrNull()?.value,
        zones = entity.filterIsInstance<EnabledActivityZonesSetting>().firstOrNull()?.value?.map { it.value },
        petSense = entity.filterIsInstance<PetSenseEnabledSetting>().firstOrNull()?.value
    )
}
