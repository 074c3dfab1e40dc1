/*
 * Aggregates the per-sensor settings DTOs, each nullable; audio and smokeCoAlarm also satisfy
 * AudioSensorDto, so code that needs only those two can accept this object.
 */
package com.lansalor.routines.data.device.settings.remote.sensor

class SensorsSettingsDto(
        val motion: MotionSensorSettingsDto?,
        override val audio: AudioSensorSettingsDto?,
        val access: AccessSensorSettingDto?,
        val temperature: TemperatureSensorSettingsDto?,
        val light: LightSensorSettingsDto?,
        val water: BaseSensorSettingsDto?,
        override val smokeCoAlarm: BaseSensorSettingsDto?,
        val tamper: BaseSensorSettingsDto?
) : AudioSensorDto
