/*
 * Converts the combined sensors DTO to a map keyed by sensor type and back, passing each sensor
 * section to its own injected mapper. Audio and smoke/CO are handled together by one mapper that
 * works on the whole DTO and are then split into two map entries. The other sections map one to
 * one. A section that is absent on one side stays absent on the other. Water leak and tamper share
 * the base mapper.
 */
package com.lansalor.routines.data.device.settings.remote.sensor.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.sensor.AccessSensorSettingDto
import com.lansalor.routines.data.device.settings.remote.sensor.AudioSensorDto
import com.lansalor.routines.data.device.settings.remote.sensor.BaseSensorSettingsDto
import com.lansalor.routines.data.device.settings.remote.sensor.CombinedAudioSensorSettings
import com.lansalor.routines.data.device.settings.remote.sensor.LightSensorSettingsDto
import com.lansalor.routines.data.device.settings.remote.sensor.MotionSensorSettingsDto
import com.lansalor.routines.data.device.settings.remote.sensor.SensorsSettingsDto
import com.lansalor.routines.data.device.settings.remote.sensor.TemperatureSensorSettingsDto
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType

class SensorSettingsMapper(
    private val audioSensorMapper: BaseTwoWayMapper<AudioSensorDto, CombinedAudioSensorSettings>,

    private val baseSensorMapper: BaseTwoWayMapper<BaseSensorSettingsDto, List<SensorSetting<*>>>,
    private val lightSensorMapper: BaseTwoWayMapper<LightSensorSettingsDto, List<SensorSetting<*>>>,
    private val motionSensorMapper: BaseTwoWayMapper<MotionSensorSettingsDto, List<SensorSetting<*>>>,
    private val temperatureSensorMapper: BaseTwoWayMapper<TemperatureSensorSettingsDto, List<SensorSetting<*>>>,
    private val accessSensorMapper: BaseTwoWayMapper<AccessSensorSettingDto, List<SensorSetting<*>>>,
) : BaseTwoWayMapper<SensorsSettingsDto, Map<SensorType, List<SensorSetting<*>>>> {

    override fun map(entity: SensorsSettingsDto): Map<SensorType, List<SensorSetting<*>>> =
        buildMap {

            // The whole DTO is passed here, so SensorsSettingsDto is itself an AudioSensorDto. The
            // result carries the audio and smoke/CO lists separately, and either may be null.
            val settings = audioSensorMapper.map(entity)

            // A null list leaves its key out, so the map can hold fewer keys than there are sensor
            // types.
            settings.audioSettings?.also { put(SensorType.Audio, it) }
            settings.smokeCoSettings?.also { put(SensorType.SmokeCo, it) }

            entity.motion?.also { put(SensorType.Motion, motionSensorMapper.map(it)) }
            entity.access?.also { put(SensorType.Access, accessSensorMapper.map(it)) }
            // Water leak and tamper are built by the same mapper and differ only in the key they
            // are stored under.
            entity.water?.also { put(SensorType.WaterLeak, baseSensorMapper.map(it)) }
            entity.tamper?.also { put(SensorType.Tamper, baseSensorMapper.map(it)) }
            entity.temperature?.also { put(SensorType.Temperature, temperatureSensorMapper.map(it)) }
            entity.light?.also { put(SensorType.Light, lightSensorMapper.map(it)) }
        }

    override fun mapInverse(entity: Map<SensorType, List<SensorSetting<*>>>): SensorsSettingsDto {

        // The Audio and SmokeCo entries are recombined so the audio mapper can produce both DTO
        // sections in one call. A missing key passes null.
        val audioSensorDto = audioSensorMapper.mapInverse(
            CombinedAudioSensorSettings(
                audioSettings = entity[SensorType.Audio],
                smokeCoSettings = entity[SensorType.SmokeCo]
            )
        )

        return SensorsSettingsDto(
            motion = entity.mapToDtoIfPresent(SensorType.Motion, motionSensorMapper),
            audio = audioSensorDto.audio,
            access = entity.mapToDtoIfPresent(SensorType.Access, accessSensorMapper),
            temperature = entity.mapToDtoIfPresent(SensorType.Temperature, temperatureSensorMapper),
            light = entity.mapToDtoIfPresent(SensorType.Light, lightSensorMapper),
            water = entity.mapToDtoIfPresent(SensorType.WaterLeak, baseSensorMapper),
            smokeCoAlarm = audioSensorDto.smokeCoAlarm,
            tamper = entity.mapToDtoIfPresent(SensorType.Tamper, baseSensorMapper),
        )
    }

    /**
     * Returns null when the key is absent, otherwise the mapper's inverse of that list. The cast
     * is unchecked because the generic type is erased. At every call here, Settings is
     * List<SensorSetting<*>>, so the cast does not narrow the type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <Dto, Settings : List<SensorSetting<*>>> Map<SensorType, List<SensorSetting<*>>>.mapToDtoIfPresent(
        sensorType: SensorType,
        mapper: BaseTwoWayMapper<Dto, Settings>,
    ) = this[sensorType]?.run {
        mapper.mapInverse(this as Settings)
    }
}
