/*
 * Translates between the remote audio sensor DTO, which holds optional audio and smoke/CO alarm
 * sections, and a combined domain object with one nullable settings list per section. map turns
 * each present section into setting objects built only from its non-null fields. mapInverse reads
 * the first setting of each type back into section DTOs and wraps them in the nested
 * BaseAudioSensorDto. A missing section stays null in both directions.
 */
package com.lansalor.routines.data.device.settings.remote.sensor.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.sensor.AudioSensorDto
import com.lansalor.routines.data.device.settings.remote.sensor.AudioSensorSettingsDto
import com.lansalor.routines.data.device.settings.remote.sensor.BaseSensorSettingsDto
import com.lansalor.routines.data.device.settings.remote.sensor.CombinedAudioSensorSettings
import com.lansalor.routines.domain.device.settings.sensors.common.IsSensorEnabledSetting
import com.lansalor.routines.domain.device.settings.sensors.common.SensorSensitivitySetting

class AudioSensorSettingsMapper : BaseTwoWayMapper<AudioSensorDto, CombinedAudioSensorSettings> {
    override fun map(entity: AudioSensorDto): CombinedAudioSensorSettings {
        // An absent audio section gives null, but a present section whose fields are all null
        // gives an empty list.
        val audioSettings = entity.audio?.let { audioDto ->
            buildList {
                audioDto.enabled?.let { enabled ->
                    add(IsSensorEnabledSetting(enabled))
                }
                audioDto.sensitivity?.let { sensitivity ->
                    add(SensorSensitivitySetting(sensitivity))
                }
            }
        }

        // Unlike audio, a smoke section with a null enabled flag yields a null list, not an empty
        // one.
        val smokeCoAlarmSettings = entity.smokeCoAlarm?.let { smokeDto ->
            smokeDto.enabled?.let { enabled -> listOf(IsSensorEnabledSetting(enabled)) }
        }

        return CombinedAudioSensorSettings(audioSettings, smokeCoAlarmSettings)
    }

    override fun mapInverse(entity: CombinedAudioSensorSettings): AudioSensorDto {
        val smokeCoSettings = entity.smokeCoSettings?.let { settings ->
            BaseSensorSettingsDto(
                settings.asSequence()
                    .filterIsInstance<IsSensorEnabledSetting>()
                    .firstOrNull()?.value,
            )
        }

        // Enabled and sensitivity are matched by type independently, so list order only matters
        // among duplicates of one type, where the first wins.
        val audioSettingsDto = entity.audioSettings?.let { settings ->
            AudioSensorSettingsDto(
                settings.asSequence()
                    .filterIsInstance<IsSensorEnabledSetting>()
                    .firstOrNull()?.value,
                settings.asSequence()
                    .filterIsInstance<SensorSensitivitySetting>()
                    .firstOrNull()?.value,
            )
        }
        return BaseAudioSensorDto(audioSettingsDto, smokeCoSettings)
    }

    class BaseAudioSensorDto(
        override val audio: AudioSensorSettingsDto?,
        override val smokeCoAlarm: BaseSensorSettingsDto?
    ) : AudioSensorDto
}
