/*
 * Turns the optional automation settings DTO into a map from sensor type to the domain settings
 * for automations driven by that sensor. Motion, audio, light and temperature sections go through
 * their injected mappers. Access, smokeCoAlarm and water sections are reduced to the shared
 * DefaultSensorAutomationSettings object. A sensor type appears in the map only when its section
 * is non-null.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.AudioAutomationSettingsDto
import com.lansalor.routines.data.device.capabilities.remote.settings.AutomationSettingsDto
import com.lansalor.routines.data.device.capabilities.remote.settings.LightAutomationSettingsDto
import com.lansalor.routines.data.device.capabilities.remote.settings.MotionAutomationSettingsDto
import com.lansalor.routines.data.device.capabilities.remote.settings.TemperatureAutomationSettingsDto
import com.lansalor.routines.domain.device.capabilities.settings.AudioAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DefaultSensorAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DeviceSensorAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.LightAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.MotionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.TemperatureAutomationSettings
import com.lansalor.routines.domain.device.settings.sensors.SensorType

class AutomationSensorSettingsMapper(
    private val audioAutomationSettingsMapper: BaseMapper<AudioAutomationSettingsDto, AudioAutomationSettings>,
    private val lightAutomationSettingsMapper: BaseMapper<LightAutomationSettingsDto, LightAutomationSettings>,
    private val motionAutomationSettingsMapper: BaseMapper<MotionAutomationSettingsDto, MotionAutomationSettings>,
    private val temperatureAutomationSettingsMapper: BaseMapper<TemperatureAutomationSettingsDto, TemperatureAutomationSettings>
) : BaseMapper<AutomationSettingsDto?, Map<SensorType, DeviceSensorAutomationSettings>> {

    /**
     * A null DTO gives an empty map, and a fully populated one gives seven entries, one per
     * SensorType key used below.
     */
    override fun map(entity: AutomationSettingsDto?): Map<SensorType, DeviceSensorAutomationSettings> {
        return buildMap<SensorType, DeviceSensorAutomationSettings> {
            entity?.motion?.let { put(SensorType.Motion, motionAutomationSettingsMapper.map(it)) }
            entity?.audio?.let { put(SensorType.Audio, audioAutomationSettingsMapper.map(it)) }
            entity?.light?.let { put(SensorType.Light, lightAutomationSettingsMapper.map(it)) }
            // Only the presence of the access section matters, because its content is never read
            // and the same DefaultSensorAutomationSettings is stored as for smoke/CO and water
            // leak.
            entity?.access?.let { put(SensorType.Access, DefaultSensorAutomationSettings) }
            // DTO field names and domain keys differ here and below: smokeCoAlarm maps to
            // SensorType.SmokeCo and water maps to SensorType.WaterLeak.
            entity?.smokeCoAlarm?.let { put(SensorType.SmokeCo, DefaultSensorAutomationSettings) }
            entity?.temperature?.let { put(SensorType.Temperature, temperatureAutomationSettingsMapper.map(it)) }
            entity?.water?.let { put(SensorType.WaterLeak, DefaultSensorAutomationSettings) }
        }
    }
}
